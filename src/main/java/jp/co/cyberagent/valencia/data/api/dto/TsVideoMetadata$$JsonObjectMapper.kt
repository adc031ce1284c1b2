/*
 * Converts TsVideoMetadata to and from JSON through Jackson streaming calls under LoganSquare's
 * JsonMapper. parse walks one object's fields and hands each value to parseField, which sets tm or
 * tp and ignores other keys; serialize always writes tm and writes tp only when it is non-null.
 */
package jp.co.cyberagent.valencia.data.api.dto

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

// Name follows the "$$JsonObjectMapper" suffix under which LoganSquare looks mappers up
class `TsVideoMetadata$$JsonObjectMapper` : JsonMapper<TsVideoMetadata>() {

    override fun parse(jsonParser: JsonParser): TsVideoMetadata? {
        val instance = TsVideoMetadata()
        // A fresh parser has no current token yet, so it advances once before checking for an
        // object start.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Input that is not an object, such as an array, is skipped whole and yields null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Discards any nested value that parseField left unread, so the next loop step lands
            // on a field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun serialize(`object`: TsVideoMetadata, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeNumberField(
            "tm",
            `object`.tm
        )
        if (`object`.tp != null) {
            jsonGenerator.writeStringField("tp", `object`.tp)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    override fun parseField(instance: TsVideoMetadata?, fieldName: String?, jsonParser: JsonParser) {
        if ("tm".equals(fieldName)) {
            instance!!.tm = jsonParser.valueAsLong
        } else if ("tp".equals(fieldName)) {
            instance!!.tp = jsonParser.getValueAsString(instance!!.tp)
        }
    }
}
