/*
 * Joins a list of strings into one separator-delimited string and splits such a string back into a
 * list, as two stateless helpers.
 */
package eu.zentetix.trova_la_mia_medicina.model.format;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class InfoStringFormat {
    public String getStringFromListWithSeparator(List<String> stringList, String separator) {
        String res = "";
        for (String string:stringList) {
            // While res is still empty the element goes in without a separator, so an empty
            // leading element makes the next element start unseparated: ["", "a"] with "," gives
            // "a".
            if(res.isEmpty()) {
                res+=string;
            } else {
                res+=separator+string;
            }
        }

        return res;
    }

    public List<String> getListFromStringWithSeparator(String string, String separator) {
        List<String> symptomsIdentifierList = new ArrayList<>();
        // StringTokenizer treats each character of separator as a delimiter and skips empty
        // tokens, so "a,,b" with "," yields [a, b].
        StringTokenizer tokenizer = new StringTokenizer(string, separator);
        while (tokenizer.hasMoreTokens()) {
            symptomsIdentifierList.add(tokenizer.nextToken());
        }
        return symptomsIdentifierList;
    }
}
