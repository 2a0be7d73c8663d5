/*
 * Contract for objects that serialize themselves through a Gson JsonWriter.
 */
package me.stst.animatedsigns.fanciful;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

interface JsonRepresentedObject {
    void writeJson(JsonWriter writer) throws IOException;
}
