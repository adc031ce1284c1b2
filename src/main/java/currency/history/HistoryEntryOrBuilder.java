/*
 * Read-side interface shared by HistoryEntry and its Builder.
 */
package currency.history;

import com.google.protobuf.MessageLiteOrBuilder;

public interface HistoryEntryOrBuilder extends MessageLiteOrBuilder {
}
