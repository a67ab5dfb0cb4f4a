package com.cyverex.android.worldwar.npko;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyverex.android.worldwar.npko.permission.C2D_MESSAGE";
    }
}
