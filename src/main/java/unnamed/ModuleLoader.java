package unnamed;

/**
 * Start-up of the app's modules: runs a module class's static set-up once, before anything uses it.
 */
public class ModuleLoader {

    public static void load(Class<?> module) {
        try {
            Class.forName(module.getName(), true, module.getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
