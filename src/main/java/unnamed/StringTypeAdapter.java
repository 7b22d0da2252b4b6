/*
 * Gson string adapter that turns JSON null and the text "null" into an empty string on read, while
 * writing a null value as JSON null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {

    public StringTypeAdapter(){

    }

    @Override
    public String read(JsonReader in) throws IOException {
        return readString(in);
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        writeString(out, value);
    }

    public String readString(JsonReader in) throws IOException{
        String result = "";
        if(in.peek()== JsonToken.NULL){
            in.nextNull();
            return  result;
        }
        // nextString also accepts a number token and returns its text, so 5 reads as "5".
        result = in.nextString();
        if(result.equals("null")){
            result="";
        }
        return result;
    }

    public void writeString(JsonWriter out, String value) throws IOException{
        if(value==null){
            out.nullValue();
        }else{
            out.value(value);
        }
    }
}
