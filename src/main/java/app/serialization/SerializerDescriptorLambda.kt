/*
 * Builds, on each call to invoke, one descriptor from the JsonElement family, chosen by the kind
 * the constructor received. Each instance is a no-argument function, so it can be passed wherever
 * a descriptor provider is expected.
 */
package app.serialization

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The element descriptors of kotlinx.serialization's JsonElement descriptor, by [kind]:
 * 7 JsonPrimitive, 8 JsonNull, 9 JsonLiteral, 10 JsonObject, any other JsonArray.
 */
class SerializerDescriptorLambda(val kind: Int) : () -> SerialDescriptor {
    /**
     * As an example, kind 10 returns JsonObject's descriptor. Every value outside 7 to 10, such as
     * 0 or 11, falls through to JsonArray's descriptor.
     */
    override fun invoke(): SerialDescriptor = when (kind) {
        7 -> JsonPrimitive.serializer().descriptor
        8 -> JsonNull.serializer().descriptor
        // JsonLiteral's own serializer is internal to the library; this is its descriptor.
        9 -> PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
        10 -> JsonObject.serializer().descriptor
        else -> JsonArray.serializer().descriptor
    }
}
