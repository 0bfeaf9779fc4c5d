/*
 * Lists the source files in the databinding package, loads the class named by each, and calls its
 * static inflate(LayoutInflater) with one inflater themed by AppTheme. Failures are collected
 * rather than thrown at once, so a single run reports every broken layout together.
 */
package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every view-binding class inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The theme wrapper lets layouts that resolve theme attributes get AppTheme's values
        // instead of those of the bare application context.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        // The relative path resolves against the JVM working directory; outside the module root,
        // dir.list() returns null and the loop throws NullPointerException.
        File dir = new File("src/main/java/com/prilavia/bpass/databinding");
        int count = 0;
        for (String name : dir.list()) {
            // Class.forName and getMethod sit outside the try, so a file without a matching
            // binding class stops the test at once instead of being listed.
            Class<?> binding = Class.forName("com.prilavia.bpass.databinding." + name.replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            try {
                assertNotNull(inflate.invoke(null, inflater));
                count++;
            } catch (Exception e) {
                // Method.invoke wraps what inflate throws in InvocationTargetException, so the
                // cause carries the real inflation error.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failed.add(name + ": " + cause);
            }
        }
        if (!failed.isEmpty()) {
            throw new AssertionError(failed.size() + " of " + dir.list().length + " failed:\n" + String.join("\n", failed));
        }
        assertEquals(dir.list().length, count);
    }
}
