/*
 * Loads a patch dex and moves its dex elements in front of the app class loader's own, through
 * reflection on BaseDexClassLoader internals. A class lookup walks dexElements in order, so a
 * class in the patch is found before the app's copy. Classes that were already loaded before this
 * call keep their old definitions.
 */
package com.DraleVik.util;

import com.DraleVik.common.JoyApplication;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Puts the classes of a downloaded patch dex in front of the app's own, so the patched classes are
 * the ones loaded from then on.
 */
public class ApkInstaller {

    public static void loadDex(String path) throws Exception {
        ClassLoader appLoader = JoyApplication.getAppContext().getClassLoader();
        // The optimized output goes in the dex file's own directory, which must be writable.
        File optimizedDir = new File(path).getParentFile();
        // Parenting to the app loader lets patch code resolve the app's other classes.
        DexClassLoader patchLoader = new DexClassLoader(path, optimizedDir.getAbsolutePath(), null, appLoader);
        Class<?> baseDexLoader = Class.forName("dalvik.system.BaseDexClassLoader");
        Object appPathList = ReflectUtil.getField(baseDexLoader, "pathList", appLoader);
        Object patchPathList = ReflectUtil.getField(baseDexLoader, "pathList", patchLoader);
        Object appElements = ReflectUtil.getField(appPathList.getClass(), "dexElements", appPathList);
        Object patchElements = ReflectUtil.getField(patchPathList.getClass(), "dexElements", patchPathList);
        // Patch elements come first; reversing the order would let the app's copies win.
        ReflectUtil.setField(appPathList.getClass(), "dexElements", appPathList,
                ReflectUtil.concatArrays(patchElements, appElements));
    }
}
