import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * Rewrites the AARs that are built on the old support library (SmartRefreshLayout 2.0.6, ToastCompat) to AndroidX
 * with Jetifier, as Android's build does with android.enableJetifier. Run by the build on the copied AARs.
 */
public class Jetify {
    public static void main(String[] args) throws IOException {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        for (String path : args) {
            File aar = new File(path);
            File done = new File(path + ".jetified");
            if (done.exists()) {
                continue;
            }
            File out = new File(aar.getParentFile(), "jetified-" + aar.getName());
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            if (!out.renameTo(aar) || !done.createNewFile()) {
                throw new IOException("cannot replace " + aar);
            }
        }
    }
}
