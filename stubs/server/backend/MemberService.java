/* Backend stand-in: the MemberService routes (filled in as their jobs join). */
package backend;

public final class MemberService {
    private MemberService() {
    }

    static void install() {
    }
}
