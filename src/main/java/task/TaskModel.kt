package task

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

/**
 * The task the panel is shown for, by id; -1 for none. Parcelled as one int (ModelCreator 8).
 */
data class TaskModel(var taskId: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(taskId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskModel> = ModelCreator(8)
    }
}
