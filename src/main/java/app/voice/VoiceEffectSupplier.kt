/*
 * Holds either a growable int list or the inputs for building Gts results. The no-argument
 * constructor makes a list that starts with 256 slots. add, set and appendRange grow the list
 * through ensureCapacity, and toString renders it. The other kinds are used only through get,
 * which fills the builder it is given.
 */
package app.voice

import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsSupplier
import app.cell.VolumeStepProgressCell
import kotlin.jvm.internal.Ref

// kind 0 is a growable int list; kinds 1 and 2 supply a level expression or an effect item.
internal class VoiceEffectSupplier : GtsSupplier<Any, Any> {
    /**
     * The count of used slots for kind 0, the level for kind 1, and the effect position for the
     * effect constructor.
     */
    var size: Int = 0
    val kind: Int
    var data: Any

    constructor(size: Int, kind: Int, data: Any) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    constructor(position: Int, effectName: Ref.ObjectRef<*>) {
        kind = 2
        size = position
        data = effectName
    }

    constructor() {
        kind = 0
        size = 0
        data = IntArray(256)
    }

    fun add(value: Int) {
        val newSize = size + 1
        ensureCapacity(newSize)
        (data as IntArray)[size] = value
        size = newSize
    }

    operator fun set(index: Int, value: Int) {
        if (index < size) {
            (data as IntArray)[index] = value
        } else {
            // Writing past the end moves size to index and then appends there. For example, with
            // size 3, set(7, x) writes slot 7 and leaves size 8. Slots 3 to 6 keep their old
            // contents, which are zero after a growth copy.
            size = index
            add(value)
        }
    }

    fun appendRange(other: VoiceEffectSupplier, start: Int, count: Int) {
        if (count != 0) {
            val newSize = size + count
            ensureCapacity(newSize)
            // other must hold an IntArray, and start+count must fit within that array.
            System.arraycopy(other.data as IntArray, start, data as IntArray, size, count)
            size = newSize
        }
    }

    fun ensureCapacity(minCapacity: Int) {
        val length: Int = (data as IntArray).size
        // The array at least doubles. For example, length 256 and minCapacity 257 give max(257,
        // 512) = 512. A result of 0 means the array already fits and is not copied.
        val newCapacity: Int = if (length < minCapacity) minCapacity.coerceAtLeast(length * 2) else 0
        if (newCapacity > 0) {
            data = (data as IntArray).copyOf(newCapacity)
        }
    }

    override operator fun get(input: Any): Any {
        return when (kind) {
            1 -> (input as GtsExpressionBuilder)
                .setTitle((data as VolumeStepProgressCell).title)
                .addSubExpression(GtsExpressionBuilder.LevelExpressionBuilder().setLevel(size).setMax(10).setMin(1).setStep(1))
                .build()
            else -> {
                val builder = input as GtsItemBuilder
                builder.setTag("voice_changer_tag_effect_pos", size.toString())
                // The element must be a String, or the cast throws ClassCastException.
                val name = (data as Ref.ObjectRef<*>).element as String
                builder.setTag("voice_changer_tag_effect_name", name)
                builder.build() }
            }
        }

    override fun toString(): String {
        if (kind == 0) {
            val sb = StringBuilder()
            for (i in 0 until size) {
                if (i != 0) {
                    sb.append(",")
                }
                sb.append((data as IntArray)[i])
            }
            return "[" + sb + "]"
        }
        return super.toString()
    }
}
