package com.jaltalin.workplace.visitor_kiosk;

import com.ds.system.SystemProvider;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.jaltalin.workplace.visitor_kiosk.lora.LoRaUtils;
import com.jaltalin.workplace.visitor_kiosk.print.NetPrinterUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does React Native's part for the tests, as a new process on the device would: starts
 * MainActivity from the manifest (which brings up MainApplication), builds the modules from the
 * packages its host lists, tells the context the current activity, and calls module methods as the
 * JS bridge does. The device root is the working directory, emptied of files for each host.
 */
public class ReactHost {
    /**
     * The working directory stands for the device root, so a path like sys/class/... resolves
     * under it.
     */
    public static final File ROOT = new File("").getAbsoluteFile();
    public final MainActivity activity;
    public final MainApplication app;
    public final ReactApplicationContext context;
    public final SystemProvider provider;
    private final Map<String, NativeModule> modules = new HashMap<>();

    /** A host on a device whose ro.serialno is serial (null: unset). */
    public ReactHost(String serial) throws Exception {
        // Singletons are dropped so each host builds fresh instances on its own context and no
        // state carries over from the last host.
        for (Class<?> singleton : new Class<?>[]{SNUtils.class, LoRaUtils.class, NetPrinterUtils.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Files are deleted but directories stay, so writes to device paths still find their
        // parents.
        clear(ROOT);
        // Set before the activity is built, so start-up code reading ro.serialno sees it.
        ShadowSystemProperties.override("ro.serialno", serial);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (MainApplication) activity.getApplication();
        context = new ReactApplicationContext(app);
        // Modules are keyed by getName(); a later package with the same name replaces an earlier
        // one.
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
        // Modules asking the context for the current activity get this one.
        context.onHostResume(activity);
        // Tests set and read the provider's fields directly to see what the modules sent.
        provider = Robolectric.setupContentProvider(SystemProvider.class, "com.ds.system.provider");
    }

    private static void clear(File dir) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                clear(file);
            } else {
                file.delete();
            }
        }
    }

    public static File file(String path) {
        return new File(ROOT, path);
    }

    public static String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    public static void write(String path, String text) throws Exception {
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Calls a @ReactMethod as JS would; a method taking a promise gets the Answer. */
    public Answer call(String module, String name, Object... args) throws Exception {
        NativeModule target = modules.get(module);
        Answer answer = new Answer();
        // The first public method with this name and @ReactMethod is used; overloads are not told
        // apart.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                // Assumes the promise is the single missing parameter and comes last.
                Object[] all = types.length > args.length ? Arrays.copyOf(args, args.length + 1) : args;
                if (types.length > args.length) {
                    all[args.length] = answer;
                }
                // A method without a promise still returns an Answer, which stays empty.
                method.invoke(target, all);
                return answer;
            }
        }
        throw new NoSuchMethodException(module + "." + name);
    }

    /** What a promise got. */
    public static class Answer implements Promise {
        private final CountDownLatch done = new CountDownLatch(1);
        public Object value;
        public String code;
        public String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
            done.countDown();
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }

        /** Waits for an answer from another thread; true when one came. */
        public boolean await() throws InterruptedException {
            // Bounded at 20 seconds so a print that never answers fails instead of hanging.
            return done.await(20, TimeUnit.SECONDS);
        }

        public boolean resolved() {
            // True only after a resolve; an unanswered or rejected promise is false.
            return done.getCount() == 0 && code == null;
        }
    }
}
