// Stand-in for Mojang's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import java.util.function.*;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.MapCodec;

public record RecordCodecBuilder<O, F>(MapCodec<F> field) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Only a four-field group exists here, unlike the real builder's many arities.
         */
        public <T1, T2, T3, T4> BiFunction<Instance<O>, Function4<T1, T2, T3, T4, O>, MapCodec<O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return (instance, factory) -> json -> factory.apply(f1.field.decode(json), f2.field.decode(json),
                    f3.field.decode(json), f4.field.decode(json));
        }
    }
}
