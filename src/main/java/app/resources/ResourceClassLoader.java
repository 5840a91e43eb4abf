/*
 * Resolves resources system-first and classes child-first. getResource, and through it
 * getResourceAsStream, asks the system class loader, then this loader's own URLs, then the usual
 * parent lookup. getResources merges all three sources into one list. loadClass checks for a class
 * already defined here, then this loader's URLs, then parent delegation, then the system class
 * loader.
 */
package app.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * 资源加载器, 优先从系统类加载器读取资源, 其次从自身的URL和父加载器读取。
 */
public class ResourceClassLoader extends URLClassLoader {

    /**
     * Captured once per instance at construction; every use checks it for null and skips that
     * source if it is null.
     */
    private ClassLoader systemLoader = ClassLoader.getSystemClassLoader();

    public ResourceClassLoader(URL[] urls) {
        this(urls, ResourceClassLoader.class.getClassLoader());
    }

    public ResourceClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    @Override
    public URL getResource(String name) {
        URL url = systemLoader != null ? systemLoader.getResource(name) : null;
        if (url == null) {
            url = findResource(name);
            if (url == null) {
                url = super.getResource(name);
            }
        }
        return url;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        URL url = getResource(name);
        try {
            // Opens the URL found by getResource, so the lookup order is the same. An IOException
            // while opening is swallowed and reported as null, just like a missing resource. The
            // caller must close the returned stream.
            return url != null ? url.openStream() : null;
        } catch (IOException e) {
        }
        return null;
    }


    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Enumeration<URL> e1 = systemLoader != null ? systemLoader.getResources(name) : null;
        Enumeration<URL> e2 = findResources(name);
        Enumeration<URL> e3 = (getParent() != null) ? getParent().getResources(name) : null;
        // All three enumerations are drained eagerly into one list in the order system, own URLs,
        // parent, with no de-duplication, so a URL reachable from two sources appears once per
        // source. An IOException from any source propagates before the list is built.
        final List<URL> urls = new ArrayList<URL>();
        if (e1 != null) {
            while (e1.hasMoreElements()) {
                urls.add(e1.nextElement());
            }
        }
        if (e2 != null) {
            while (e2.hasMoreElements()) {
                urls.add(e2.nextElement());
            }
        }
        if (e3 != null) {
            while (e3.hasMoreElements()) {
                urls.add(e3.nextElement());
            }
        }
        return new Enumeration<URL>() {
            Iterator<URL> iterator = urls.iterator();

            /**
             * @see java.util.Enumeration#hasMoreElements()
             */
            @Override
            public boolean hasMoreElements() {
                return iterator.hasNext();
            }

            /**
             * @see java.util.Enumeration#nextElement()
             */
            @Override
            public URL nextElement() {
                return iterator.next();
            }
        };
    }


    /**
     * 先从自身查找类, 再交给父加载器, 最后交给系统类加载器。
     */
    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Synchronized on this loader for the whole lookup. ClassNotFoundException and
        // NullPointerException are caught at each step, so a failure only moves the search on to
        // the next source.
        Class<?> clazz = findLoadedClass(name);
        if (clazz == null) {
            try {
                clazz = findClass(name);
            } catch (ClassNotFoundException ex) {
            } catch (NullPointerException ex) {
            }
        }
        if (clazz == null) {
            try {
                clazz = super.loadClass(name, resolve);
            } catch (ClassNotFoundException ex) {
            } catch (NullPointerException ex) {
            }
        }
        if (clazz == null) {
            try {
                // The one-argument form does not resolve, so a class found here is resolved by the
                // check below when resolve is true.
                clazz = (systemLoader != null) ? systemLoader.loadClass(name) : null;
            } catch (ClassNotFoundException ex) {
            } catch (NullPointerException ex) {
            }
        }
        if (resolve && clazz != null) {
            resolveClass(clazz);
        }
        if (clazz == null) {
            // Thrown without a message once every source has failed.
            throw new ClassNotFoundException();
        }
        return clazz;
    }
}
