// Stand-in for DataFixerUpper's DataResult: the value a codec read, or none.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<R>(Optional<R> result) {
}
