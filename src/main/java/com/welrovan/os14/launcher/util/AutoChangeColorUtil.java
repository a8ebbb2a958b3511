/*
 * Judges how dark or light the current wallpaper is from a Palette of its colors.
 * syncGetWallpaperPalette builds that palette on a background task and stores it in the static
 * mWallpaperPalette for later readers. isSuperDark and isSuperLight test a palette by weighing how
 * many pixels black or white text would be readable on.
 */
package com.welrovan.os14.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.liblauncher.util.ResultCallback;

import java.util.Iterator;
import java.util.List;

public class AutoChangeColorUtil {
    public static Palette mWallpaperPalette;
    // 判断是不是极深色 背景 纯黑 0xFF000000
    // 以黑色文字测试 如果 文字可以按照对比度标准显示则不是纯黑
    public static boolean isSuperDark(Palette palette){
        return !isLegibleOnWallpaper(0xFF000000, palette.getSwatches());
    }

    // 判断是不是极浅色 背景 纯白 0xFFFFFFFF
    // 以白色文字测试 如果 文字可以按照对比度标准显示则不是纯白
    public static boolean isSuperLight(Palette palette){
        return !isLegibleOnWallpaper(0xFFFFFFFF, palette.getSwatches());
    }

    /**
     * Weighs each swatch by its pixel population: a contrast of at least 2.0 counts as legible,
     * anything lower as illegible. With 700 legible and 300 illegible pixels the result is true. A
     * tie or an empty swatch list gives false, so isSuperDark and isSuperLight both report true
     * for a palette with no swatches.
     */
    private static boolean isLegibleOnWallpaper(int textColor, List<Palette.Swatch> swatches){
        // 将输入的textColor作当前色，与当前输入的Palette中提取到的swatch做比较，如果低于2则认为当前的字体不好
        boolean isAllLegible = false;
        int allCount = 0;
        int illegibleCount = 0;

        double constrast = 2.0;
        for (Palette.Swatch swatch : swatches){
            // Alpha is forced to 255 because calculateContrast requires an opaque background
            // color.
            int swatchColor = ColorUtils.setAlphaComponent(swatch.getRgb(), 255);
            boolean legible = ColorUtils.calculateContrast(textColor, swatchColor) >= constrast;
            int count = swatch.getPopulation();
            if (legible){
                allCount += count;
            }else{
                illegibleCount += count;
            }
        }
        return allCount > illegibleCount ? true : isAllLegible;
    }



    public static void syncGetWallpaperPalette(Context context, final ResultCallback callback){
        try{
            // A wallpaper drawable that is not a BitmapDrawable throws ClassCastException here; it
            // is caught and printed, and mWallpaperPalette stays unchanged.
            final Bitmap wallpaper = ((BitmapDrawable)WallpaperManager.getInstance(context).getDrawable()).getBitmap();
            if (wallpaper != null && !wallpaper.isRecycled()) {
                // Palette generation is handed to AsyncRunner together with the callback, so
                // mWallpaperPalette changes when that task runs rather than before this method
                // returns.
                com.liblauncher.util.AsyncRunner.execute(new Runnable() {
                                         @Override
                                         public void run() {
                                             Palette.Builder builder = new Palette.Builder(wallpaper);
                                             // Clears the default filters so that no colors,
                                             // including near-black and near-white ones, are left
                                             // out of the swatches the dark and light checks
                                             // depend on.
                                             builder.clearFilters();
                                             mWallpaperPalette = builder.generate();
                                         }
                                     }
                        , callback);
            }else {
                // A missing or recycled bitmap clears the previous palette.
                mWallpaperPalette = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
