/*
 * Read-side interface shared by HistoryBatch and its Builder.
 */
package currency.history;

import com.google.protobuf.MessageLiteOrBuilder;

public interface HistoryBatchOrBuilder extends MessageLiteOrBuilder {
}
