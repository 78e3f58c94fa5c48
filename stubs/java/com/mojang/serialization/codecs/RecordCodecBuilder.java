// Stand-in for Mojang's DataFixerUpper: builds a JSON-object codec from record fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Encodes and decodes plain JSON objects here, unlike DataFixerUpper, which goes through
 * DynamicOps and DataResult. Instance.group exists here only for two, three or nine fields,
 * whereas DataFixerUpper offers one to sixteen.
 */
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final String name;
    private final Codec<F> codec;
    private final boolean optional;
    private final F defaultValue;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Codec<F> codec, boolean optional, F defaultValue, Function<O, F> getter) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
        this.getter = getter;
    }

    private void write(JsonObject object, O value) {
        object.add(name, codec.encode(getter.apply(value)));
    }

    private F read(JsonObject object) {
        JsonElement json = object.get(name);
        if (json == null || json.isJsonNull()) {
            if (optional) {
                return defaultValue;
            }
            // A missing required field throws here, whereas DataFixerUpper reports it as an error
            // DataResult.
            throw new IllegalArgumentException("Missing field '" + name + "'");
        }
        return codec.decode(json);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(List.of(f1, f2));
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(List.of(f1, f2, f3));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9> P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
            return new P9<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9));
        }
    }

    static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        Codec<O> build(Function<Object[], O> constructor) {
            return new Codec<>() {
                public JsonElement encode(O value) {
                    JsonObject object = new JsonObject();
                    fields.forEach(field -> field.write(object, value));
                    return object;
                }

                public O decode(JsonElement json) {
                    JsonObject object = json.getAsJsonObject();
                    return constructor.apply(fields.stream().map(field -> field.read(object)).toArray());
                }
            };
        }
    }

    public static final class P2<O, F1, F2> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public Codec<O> apply(Instance<O> inst, BiFunction<F1, F2, O> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1]));
        }
    }

    public static final class P3<O, F1, F2, F3> extends Product<O> {
        P3(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public Codec<O> apply(Instance<O> inst, Function3<F1, F2, F3, O> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2]));
        }
    }

    public static final class P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> extends Product<O> {
        P9(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public Codec<O> apply(Instance<O> inst, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4],
                    (F6) a[5], (F7) a[6], (F8) a[7], (F9) a[8]));
        }
    }
}
