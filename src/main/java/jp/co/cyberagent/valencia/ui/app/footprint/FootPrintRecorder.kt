/*
 * Concrete FootPrintAction that passes its repository and ModelUpdateDispatcher unchanged to the
 * base and adds no behavior.
 */
package jp.co.cyberagent.valencia.ui.app.footprint

import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher

class FootPrintRecorder(footPrintsRepository: FootPrintRepository,
                        dispatcherAction: ModelUpdateDispatcher) : FootPrintAction(footPrintsRepository, dispatcherAction)
