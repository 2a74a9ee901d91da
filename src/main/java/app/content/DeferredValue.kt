/*
 * Returns one of several values chosen by an integer kind, casting payload to the type that kind
 * expects. SecureStorage uses kind 0, with itself as payload, to supply the DataStore file. The
 * other kinds build kotlinx.serialization descriptors, hash a descriptor, scale an Int or turn an
 * array into a list. The file-level suppressions let it reach library-internal members such as
 * SerialDescriptorImpl and hashCodeImpl. A payload of the wrong type for its kind fails with
 * ClassCastException only when invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

package app.content

import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.hashCodeImpl

// Shared lambda body; kind selects which value is produced from payload.
class DeferredValue(val kind: Int, val payload: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The name "k7_secure" is resolved inside the app's DataStore directory using the
        // storage's own context.
        0 -> (payload as SecureStorage).context.preferencesDataStoreFile("k7_secure")
        1 -> payload
        // Float division, so a payload of 250 gives 2.5f rather than an integer 2.
        2 -> (payload as Int) / 100f
        // Builds an open polymorphic descriptor with a String "type" element and a contextual
        // "value" element whose name embeds the base class's simple name, then binds it to that
        // base class.
        3 -> (payload as PolymorphicSerializer<*>).let { polymorphicSerializer ->
            buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKind.OPEN,
                builder = { element("type", String.serializer().descriptor); element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${polymorphicSerializer.baseClass.simpleName}>", SerialKind.CONTEXTUAL)) }
            ).withContext(polymorphicSerializer.baseClass)
        }
        4 -> (payload as SerialDescriptorImpl).let { descriptor ->
            descriptor.hashCodeImpl(descriptor.typeParametersDescriptors)
        }
        // Builds a "kotlin.Unit" object descriptor that carries the annotations of the given
        // object serializer's descriptor.
        5 -> buildSerialDescriptor(
            "kotlin.Unit",
            StructureKind.OBJECT,
            builder = { annotations = (payload as ObjectSerializer<*>).descriptor.annotations }
        )
        else -> (payload as Array<Any?>).toList()
    }
}
