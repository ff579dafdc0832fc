// Jetifies the AARs in <dir> (SmartRefreshLayout): android.support.* becomes androidx.*.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        // Builds a Jetifier processor from the library's default mapping config.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        File tmpDir = Files.createTempDirectory(dir.toPath(), "jetify").toFile();
        // listFiles returns null when dir is not a readable directory, and the loop then throws.
        for (File aar : dir.listFiles((d, n) -> n.endsWith(".aar"))) {
            File out = new File(tmpDir, aar.getName());
            // Output goes to the temp directory, never over the AAR being read; the move below
            // then replaces the AAR.
            processor.transform2(Set.of(new FileMapping(aar, out)), true, false);
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // delete succeeds only on an empty directory, which holds once every output has been moved
        // out.
        tmpDir.delete();
    }
}
