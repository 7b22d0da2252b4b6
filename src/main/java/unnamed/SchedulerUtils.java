package unnamed;

public class SchedulerUtils {

    public static <T> bhu<T, T> ioToMainTransformer() {
        return upstream -> upstream.c(ciu.b())
                .a(biw.a());
    }

}
