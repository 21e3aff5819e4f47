package home;

// The fragment component's injector for HomeScreen (Hilt's generated injector); the screen has nothing to inject.
public interface HomeScreenInjector {}
