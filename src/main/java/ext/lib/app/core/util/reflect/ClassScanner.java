/*
 * Turns a package name into a resource path, asks the class loader for every root with that path,
 * and walks each root that is a file directory to load the top-level classes it holds. findClasses
 * gathers the roots and hands each to scan, which recurses into subdirectories when asked, adding
 * a package level per directory.
 */
package ext.lib.app.core.util.reflect;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Finds the classes of a package on the class path (class directories), optionally with its
 * sub-packages.
 */
public class ClassScanner {

    public static List<Class> findClasses(String packageName, boolean recursive) {
        List<Class> classes = new ArrayList<>();
        ClassLoader loader = ClassScanner.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources(packageName.replace('.', '/'));
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Roots served by other protocols, such as entries inside a jar, are skipped, so
                // classes packaged that way are not found.
                if (root.getProtocol().equals("file")) {
                    // The URL path is decoded so escaped characters such as %20 become a usable
                    // file name.
                    scan(new File(URLDecoder.decode(root.getFile(), "UTF-8")), packageName, recursive, loader, classes);
                }
            }
        } catch (IOException e) {
            // An I/O failure ends the scan; the classes found so far are still returned.
            e.printStackTrace();
        }
        return classes;
    }

    private static void scan(File dir, String packageName, boolean recursive, ClassLoader loader, List<Class> classes) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (recursive) {
                    scan(file, packageName + "." + name, true, loader, classes);
                }
            } else if (name.endsWith(".class") && !name.contains("$")) {
                try {
                    // Six characters strip ".class": "Foo.class" in package "a.b" gives "a.b.Foo";
                    // false loads the class without running its static initialisers.
                    classes.add(Class.forName(packageName + "." + name.substring(0, name.length() - 6), false, loader));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
