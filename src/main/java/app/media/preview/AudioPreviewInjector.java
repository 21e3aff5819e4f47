package app.media.preview;

// Marker type the audio preview's component is cast to during injection.
public interface AudioPreviewInjector {}
