/*
 * Lists four resolution scales; each value string matches its constant name, so getValue and
 * name() give the same text.
 */
package lk.calvinia.deranareality.api.constant;

public enum ResolutionType {
    ONE_X("ONE_X"), TWO_X("TWO_X"), THREE_X("THREE_X"), FOUR_X("FOUR_X");

    private final String value;

    ResolutionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
