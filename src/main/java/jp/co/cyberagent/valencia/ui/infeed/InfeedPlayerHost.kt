/*
 * Lets callers reach an InfeedPlayerLayout through whatever implements this.
 */
package jp.co.cyberagent.valencia.ui.infeed

interface InfeedPlayerHost {
  val layout: InfeedPlayerLayout
}
