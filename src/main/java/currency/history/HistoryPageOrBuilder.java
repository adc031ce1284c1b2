/*
 * Read-side interface shared by HistoryPage and its Builder.
 */
package currency.history;

import com.google.protobuf.MessageLiteOrBuilder;

public interface HistoryPageOrBuilder extends MessageLiteOrBuilder {
}
