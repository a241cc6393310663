package com.lanrifen;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission names declared by this package, kept as string constants.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanrifen.permission.C2D_MESSAGE";
    }
}
