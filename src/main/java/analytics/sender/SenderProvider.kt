/*
 * Builds its sender once, at construction, from a ViewFactory bound to this provider.
 */
package analytics.sender

import android.content.Context
import app.context.ViewFactory
import com.samsung.context.sdk.samsunganalytics.internal.sender.c

class SenderProvider(
  val context: Context
) {
  val sender = c.K(ViewFactory(11, this))
}
