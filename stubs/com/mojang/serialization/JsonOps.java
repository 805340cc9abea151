// Stand-in for DataFixerUpper's JsonOps: names the JSON format that a codec reads.
package com.mojang.serialization;

public enum JsonOps {
    INSTANCE
}
