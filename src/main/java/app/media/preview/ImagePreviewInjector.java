package app.media.preview;

// The fragment component's injector for the image preview (Hilt's generated injector); it has nothing to inject.
public interface ImagePreviewInjector {}
