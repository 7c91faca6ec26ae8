package unnamed;

/**
 * The app's own module, loaded first by MyApplication through ModuleLoader; it has no static set-up of its own.
 */
public class AppModule {
}
