/*
 * Gathers many small one-argument lambdas into a single class, choosing the behaviour by kind.
 * Some kinds set semantics on a receiver, and some return one field of an item or join two fields
 * into one string. One kind formats a byte as hex, while others fill a class descriptor with JSON
 * element kinds or render a map entry as a JSON key-value pair. Kinds that only configure their
 * argument return Unit, and every kind casts its input, so the wrong type throws
 * ClassCastException.
 */
package app.exam.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import com.soltazo.educational.data.remote.FileFormatDto
import com.soltazo.educational.data.remote.NotificationDto
import com.soltazo.educational.data.remote.SearchResultDto
import app.push.CourseItem
import app.semesters.SemesterRow
import app.serialization.SerializerDescriptorLambda
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class PropertyLambda(
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when(kind) {
            0 -> {
                val receiver = it as SemanticsPropertyReceiver
                // This marks the semantics node as a heading, so accessibility services can move
                // between headings.
                receiver.heading()
                return Unit
            }

            // Kinds 1, 2, 3, 5 and 8 each return one property of the cast item unchanged.
            1 -> { val r = it as CourseItem
                return r.name
            }

            2 -> { val dto = it as NotificationDto
                return dto.id
            }

            3 -> { val e = it as FileFormatDto
                return e.id
            }

            4 -> { val b = it as Byte
                // A byte formats as two lowercase hex digits, and a negative byte is treated as
                // unsigned: 10 gives 0a and -1 gives ff.
                return "%02x".format(b)
            }

            5 -> { val dto = it as NotificationDto
                return dto.id
            }

            6 -> { val d = it as SearchResultDto
                // For example, course Math and title Quiz give Math|Quiz.
                return "${d.course}|${d.title}"
            }

            // Kind 7 only checks the argument's type and adds no elements to the builder.
            7 -> { it as ClassSerialDescriptorBuilder
                return Unit
            }

            8 -> { val a = it as SemesterRow
                return a.key
            }

            9 -> { val builder = it as ClassSerialDescriptorBuilder
                // The element order fixes the descriptor indices: JsonPrimitive is 0 through
                // JsonArray at 4. Each descriptor comes from SerializerDescriptorLambda kinds 7 to
                // 11.
                builder.element("JsonPrimitive", SerializerDescriptorLambda(7)())
                builder.element("JsonNull", SerializerDescriptorLambda(8)())
                builder.element("JsonLiteral", SerializerDescriptorLambda(9)())
                builder.element("JsonObject", SerializerDescriptorLambda(10)())
                builder.element("JsonArray", SerializerDescriptorLambda(11)())
                return Unit
            }

            // For example, key a with value JsonPrimitive(1) gives "a":1, because the quoted key
            // comes from JsonPrimitive and the value prints as JSON text.
            10 -> { val entry = it as Map.Entry<String, JsonElement>
                val (key, value) = entry
                val builder = StringBuilder()
                // Writes the key as a quoted string
                builder.append(JsonPrimitive(key))
                return builder.append(':').append(value).toString()
            }

            11 -> { val receiver = it as SemanticsPropertyReceiver
                receiver.paneTitle = "tour"
                return Unit
            }

            else -> { it as Offset
            }
        }
        // Only the else branch reaches this line; it returns Unit after checking that its argument
        // is an Offset.
        return Unit
    }
}
