// Stand-in for Mojang's authlib: one profile property, such as a skin texture.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
    public Property(String name, String value) {
        this(name, value, null);
    }
}
