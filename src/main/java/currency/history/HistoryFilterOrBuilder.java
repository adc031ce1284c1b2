/*
 * Read-side interface shared by HistoryFilter and its Builder.
 */
package currency.history;

import com.google.protobuf.MessageLiteOrBuilder;

public interface HistoryFilterOrBuilder extends MessageLiteOrBuilder {
}
