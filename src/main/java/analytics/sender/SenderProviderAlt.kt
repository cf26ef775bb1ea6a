/*
 * Same shape as SenderProvider, but its ViewFactory gets a different first argument.
 */
package analytics.sender

import android.content.Context
import app.context.ViewFactory
import com.samsung.context.sdk.samsunganalytics.internal.sender.c

class SenderProviderAlt(
  val context: Context
) {
  val sender = c.K(ViewFactory(12, this))
}
