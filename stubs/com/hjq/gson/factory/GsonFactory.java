// Stand-in for GsonFactory (com.hjq.gson.factory.GsonFactory): one shared Gson for the whole app
// (a Void answer reads as null whatever the server sends).
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    // Void answers (HttpData<Void>) skip whatever data the server sends
                    sGson = new GsonBuilder().registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                        @Override
                        public void write(JsonWriter out, Void value) throws IOException {
                            out.nullValue();
                        }

                        @Override
                        public Void read(JsonReader in) throws IOException {
                            in.skipValue();
                            return null;
                        }
                    }).create();
                }
            }
        }
        return sGson;
    }
}
