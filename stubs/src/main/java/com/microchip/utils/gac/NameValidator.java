// Stands in for the maker's asset library (com.microchip.utils.gac): checks that an asset or string
// name is a C identifier, no C reserved word, and not taken yet.
package com.microchip.utils.gac;

import java.util.Set;
import java.util.function.Predicate;

public class NameValidator
{
    public static class NameValidationResult
    {
        public boolean result;
        public String msg;

        NameValidationResult(boolean result, String msg)
        {
            this.result = result;
            this.msg = msg;
        }
    }

    private static final Set<String> RESERVED = Set.of("auto", "break", "case", "char", "const", "continue",
            "default", "do", "double", "else", "entry", "enum", "extern", "float", "for", "goto", "if", "int",
            "long", "register", "return", "short", "signed", "sizeof", "static", "struct", "switch", "typedef",
            "union", "unsigned", "void", "volatile", "while");

    /** Reports the first rule the name breaks; taken tells whether a name is already used. */
    static NameValidationResult validate(String name, Predicate<String> taken)
    {
        if (name == null || name.trim().isEmpty())
            return new NameValidationResult(false, "Name is empty or contains only white spaces.");
        if (!name.matches("\\S*"))
            return new NameValidationResult(false, "White spaces are not allowed.");
        char c = name.charAt(0);
        if (!(c == '_' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
            return new NameValidationResult(false, "The first character should be an alphabet or underscore.");
        if (!name.matches("[A-Za-z0-9_]*"))
            return new NameValidationResult(false, "Special characters are not allowed.");
        if (RESERVED.contains(name))
            return new NameValidationResult(false, "Name matches a C reserved word.");
        if (taken.test(name))
            return new NameValidationResult(false, "An asset with this name already exists.");
        return new NameValidationResult(true, "");
    }

    /** Turns any text (such as a file name) into a valid name that is not taken yet. */
    static String makeName(String text, Predicate<String> taken)
    {
        String base = text.replaceAll("[^A-Za-z0-9_]", "_");
        if (base.isEmpty() || Character.isDigit(base.charAt(0)))
            base = "_" + base;
        if (RESERVED.contains(base))
            base += "_";
        String name = base;
        for (int i = 1; taken.test(name); i++)
            name = base + "_" + i;
        return name;
    }
}
