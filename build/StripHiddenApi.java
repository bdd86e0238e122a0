// Build tool: copies framework classes out of android-all leaving out hidden (@hide) methods that the
// public SDK does not show and that clash with the app's own members of the same name (the app
// compiles against the public API). The copies sit before android-all on the compile class path only.
// usage: java -cp asm.jar StripHiddenApi.java android-all.jar outDir class#method[#descriptorPrefix] ...
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class StripHiddenApi {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            // Each argument from the third on names one class and one method, and each is handled
            // in turn against the same open jar.
            for (int i = 2; i < args.length; i++) {
                String[] parts = args[i].split("#");
                String entry = parts[0].replace('.', '/') + ".class";
                Path out = Paths.get(args[1], entry);
                final String method = parts[1];
                // With no descriptor prefix the empty string matches every descriptor, so all
                // overloads of the method are removed; a prefix such as "(Landroid/view/View;"
                // removes only the overloads whose first parameter is a View.
                final String desc = parts.length > 2 ? parts[2] : "";
                ClassReader reader;
                // An earlier output for the same class is read instead of the jar entry, so
                // several arguments that name one class remove their methods one after another.
                try (InputStream in = Files.exists(out) ? Files.newInputStream(out) : jar.getInputStream(jar.getEntry(entry))) {
                    reader = new ClassReader(in);
                }
                // Flags 0: nothing is recomputed, and the kept methods' code is written out as it
                // was read.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String name, String d, String sig, String[] exceptions) {
                        // Returning null drops that method from the written class; every other
                        // member passes to the writer unchanged.
                        return name.equals(method) && d.startsWith(desc) ? null : super.visitMethod(access, name, d, sig, exceptions);
                    }
                }, 0);
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
