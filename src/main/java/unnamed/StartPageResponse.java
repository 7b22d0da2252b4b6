/*
 * Gson fills this reply from JSON by the keys code, message and data, keeping each as a string, so
 * data must arrive as a JSON string and not as an object or array.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StartPageResponse{ 
	@SerializedName("code") 
	private String code; 
	@SerializedName("message") 
	private String message; 
	@SerializedName("data") 
	private String data; 
	public String getCode(){
		return this.code;
	} 
	public void setCode(String code){
		this.code = code;
	} 
	public String getMessage(){
		return this.message;
	} 
	public void setMessage(String message){
		this.message = message;
	} 
	public String getData(){
		return this.data;
	} 
	public void setData(String data){
		this.data = data;
	} 

}
