package com.welrovan.os14.launcher.icon;

import android.graphics.Path;

import com.welrovan.os14.launcher.util.BackupUtil;

/**
 * An icon shape given as SVG path data in the 100x100 box.
 */
public class PathParserCustomShapePath implements CustomShapePath {
    private final String mPathData;

    public PathParserCustomShapePath(String pathData) {
        mPathData = pathData;
    }

    @Override
    public String asPathString() {
        return mPathData;
    }

    @Override
    public Path getPath() {
        return BackupUtil.createPathFromPathData(mPathData);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PathParserCustomShapePath
                && AdaptiveIconUtil.sameEquals(mPathData, ((PathParserCustomShapePath) other).mPathData);
    }

    @Override
    public int hashCode() {
        return mPathData == null ? 0 : mPathData.hashCode();
    }
}
