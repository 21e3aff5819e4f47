package startup

/** The application's injector (Hilt's AppApplicationClass_GeneratedInjector); AppApplicationClass has nothing to inject. */
interface ApplicationComponent
