/*
 * Generic response envelope holding a status code, a message text and a typed payload.
 */
package unnamed;

public class ApiResponse<T> {

    public int code;
    public String message;
    public T data;

}
