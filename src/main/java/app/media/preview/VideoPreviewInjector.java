package app.media.preview;

// Marker type the video preview's component is cast to during injection.
public interface VideoPreviewInjector {}
