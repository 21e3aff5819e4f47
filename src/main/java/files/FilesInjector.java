package files;

// The fragment component's injector for this vault screen (Hilt's generated injector); the screen has nothing to inject.
public interface FilesInjector {}
