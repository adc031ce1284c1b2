package com.solvoria.android.sdk.common.util;

import java.io.Serializable;
import java.io.Writer;

/**
 * 内部で <code>StringBuilder</code> を利用した <code>Writer</code> 実装クラス。
 * <code>StringWriter</code> との違いは、内部で StringBuilder
 * を利用していることで、同期化されないため、複数スレッドから呼び出さないこと。
 * 
 * 
 * <pre>
 * StringBuilderWriter w = new StringBuilderWriter();
 * PrintWriter out = new PrintWriter(w);
 * out.println(&quot;Hello world!&quot;);
 * String output = w.toString();
 * </pre>
 * 
 */
public class StringBuilderWriter extends Writer implements Serializable {

    /**
     * 出来上がった文字列を格納する StringBuilder オブジェクト
     */
    private final StringBuilder buffer;

    /**
     * デフォルトのコンストラクタ.
     */
    public StringBuilderWriter() {
        buffer = new StringBuilder();
    }

    // -----------------------------------------------------------------------
    /**
     * <code>Writer</code> にマッピングされるメソッドを実装します。 バッファをフラッシュしても何も実行されません。
     */
    @Override
    public void flush() {
    }

    // -----------------------------------------------------------------------
    /**
     * <code>Writer</code> にマッピングされるメソッドを実装します。 クローズしても何も実行されません。
     */
    @Override
    public void close() {
    }

    /**
     * 追加された文字列で構成された新しい String オブジェクトを返却します。
     * 
     * @return StringBuilder の文字列表現
     */
    @Override
    public String toString() {
        // Returns a new String on each call. close() does nothing, so writing and reading still
        // work after close.
        return buffer.toString();
    }

    // -----------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public void write(String str) {
        // A null string is ignored here, where the base Writer would throw.
        if (str != null) {
            buffer.append(str);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(char[] cbuf, int off, int len) {
        if (cbuf != null) {
            // A null array is ignored. Out-of-range off or len values make StringBuilder throw
            // IndexOutOfBoundsException.
            buffer.append(cbuf, off, len);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Writer append(CharSequence value) {
        // Following StringBuilder, a null value appends the text "null".
        buffer.append(value);
        return this;
    }

    /**
     * {@inheritDoc}
     * 
     * @param value append 対象の対象となる CharSequence
     * @param start value からこのシーケンスに追加する最初の char のインデックス
     * @param end この値の 1 つ前まで、value から追加するシーケンス内の最後の char の後のインデックス
     */
    @Override
    public Writer append(CharSequence value, int start, int end) {
        // end is exclusive. A null value is treated as "null", so the range applies to those four
        // characters.
        buffer.append(value, start, end);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Writer append(char value) {
        buffer.append(value);
        return this;
    }
}
