// Stand-in for the vendor's resource finder: finds files (in a directory tree), jar entries and class-path resources whose names match a pattern.
package com.ralnoro.services.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public class ResourceFinder {

    public ResourceFinder() {
    }

    /** @return the files under the directory (or the file itself) whose names match the regex. */
    public URL[] findResourcesInFile(final File file, final String regex) {
        final List<URL> urls = new ArrayList<URL>();
        collect(file, Pattern.compile(regex), urls);
        return urls.toArray(new URL[urls.size()]);
    }

    private void collect(final File file, final Pattern pattern, final List<URL> urls) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            final File[] children = file.listFiles();
            if (children != null) {
                for (final File child : children) {
                    collect(child, pattern, urls);
                }
            }
        } else if (pattern.matcher(file.getName()).matches()) {
            try {
                urls.add(file.toURI().toURL());
            } catch (final IOException e) {
                // not a URL: skipped
            }
        }
    }

    /** @return the entries of the jar whose names match the regex, as jar: URLs. */
    public URL[] findResourcesInJar(final URL jarUrl, final String regex) {
        final List<URL> urls = new ArrayList<URL>();
        final Pattern pattern = Pattern.compile(regex);
        try {
            final JarFile jar = new JarFile(new File(jarUrl.toURI()));
            try {
                for (final Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    final JarEntry entry = e.nextElement();
                    if (!entry.isDirectory() && pattern.matcher(entry.getName()).matches()) {
                        urls.add(new URL("jar:" + jarUrl + "!/" + entry.getName()));
                    }
                }
            } finally {
                jar.close();
            }
        } catch (final Exception e) {
            return null;
        }
        return urls.toArray(new URL[urls.size()]);
    }

    /** @return the resources in the jars and directories of the class loader whose names match the regex. */
    public URL[] findResourcesInClassPath(final URLClassLoader classLoader, final String regex) {
        final List<URL> urls = new ArrayList<URL>();
        for (final URL url : classLoader.getURLs()) {
            URL[] found = null;
            if (url.getPath().endsWith(".jar")) {
                found = findResourcesInJar(url, regex);
            } else {
                try {
                    found = findResourcesInFile(new File(url.toURI()), regex);
                } catch (final Exception e) {
                    found = null;
                }
            }
            if (found != null) {
                for (final URL u : found) {
                    urls.add(u);
                }
            }
        }
        return urls.toArray(new URL[urls.size()]);
    }
}
