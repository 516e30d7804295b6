/*
 * Checks names against C identifier rules and returns a Result with a valid flag and, on failure,
 * a title and reason for display. validate runs the checks in a fixed order, reports the first
 * rule broken, and also rejects a name already used by an asset in AssetManager's state. The
 * static validateVariable methods apply the same character rules without the duplicate check and
 * give one generic message. Each check helper returns true when the name breaks its rule.
 */
package com.microchip.mhgc.asset;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameValidator {

    /**
     * Valid results carry an empty title and reason.
     */
    public static class Result {
        private boolean isValid;
        private String reason;
        private String title;

        public Result(boolean valid, String title, String reason) {
            this.isValid = valid;
            this.title = title;
            this.reason = reason;
        }

        public boolean isValid() {
            return isValid;
        }

        public String getReason() {
            return reason;
        }

        public String getTitle() {
            return title;
        }
    }

    public Result validate(String assetName) {

        // The name is trimmed first, so leading and trailing spaces are accepted and only inner
        // ones fail. A null name throws NullPointerException here.
        assetName = assetName.trim();

        // Must run before checkFirstCharacter, which reads charAt(0) and would throw on an empty
        // string.
        if (assetName.isEmpty() || assetName.matches("^\\s*$")) {
            return new Result(false, "Empty Asset Name Field", "Name is empty or contains only white spaces. ");
        }

        // The first failing check decides the message: "9 lives" is reported for its space, not
        // for its leading digit.
        if (checkSpaceBetweenChars(assetName)) {
            return new Result(false, "Invalid Asset Name", "White spaces between characters are not allowed. ");
        }
        if (checkFirstCharacter(assetName)) {
            return new Result(false, "Invalid Asset Name", "The first character should be an alphabet or underscore. ");
        }
        if (checkSpecialCharacters(assetName)) {
            return new Result(false, "Invalid Asset Name", "Special characters are not allowed. ");
        }
        // The match is case-sensitive, so "Int" or "INT" passes.
        if (checkReservedWords(assetName)) {
            return new Result(false, "Invalid Asset Name", "Variable name matches the C reserved words. ");
        }
        // Only this method checks for duplicates; the variable validators skip it.
        if (checkAssetWithNameExists(assetName)) {
            return new Result(false, "Duplicate Asset Name", "An asset with this name already exists. ");
        }

        return new Result(true, "", "");
    }

    public static Result validateVariableName(String name) {
        return new NameValidator().validateVariable(name, true);
    }

    /**
     * The same rules as validateVariableName, without the C reserved word check.
     */
    public static Result validateVariableNameNoReserved(String name) {
        return new NameValidator().validateVariable(name, false);
    }

    private Result validateVariable(String name, boolean reserved) {
        name = name.trim();
        // isEmpty is tested first so that checkFirstCharacter never calls charAt(0) on an empty
        // string. reserved is false only when called from validateVariableNameNoReserved.
        if (name.isEmpty() || checkSpaceBetweenChars(name) || checkFirstCharacter(name)
                || checkSpecialCharacters(name) || (reserved && checkReservedWords(name))) {
            return new Result(false, "Invalid Name", "Name must be a valid C variable name. ");
        }
        return new Result(true, "", "");
    }

    private boolean checkFirstCharacter(String assetName) {

        char ch = assetName.charAt(0);
        ch = Character.toLowerCase(ch);

        // Character.isLetter also accepts non-ASCII letters such as 'é', but
        // checkSpecialCharacters then rejects them.
        if (Character.isLetter(ch) || ch == '_'){
            return false;
        }
        else {
            return true;
        }
    }
    private boolean checkSpaceBetweenChars(String assetName) {
        Pattern pattern;
        Matcher matcher;

        pattern = Pattern.compile("\\s");
        matcher = pattern.matcher(assetName);

        return(matcher.find());
    }
    private boolean checkSpecialCharacters(String assetName) {
        Pattern pattern;
        Matcher matcher;

        // With CASE_INSENSITIVE and no Unicode flag, only ASCII letters, digits, underscore and
        // space pass. The space has no effect, because checkSpaceBetweenChars runs first on the
        // same trimmed text.
        pattern = Pattern.compile("[^a-z0-9_ ]", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(assetName);

        return(matcher.find());
    }
    private boolean checkReservedWords(String assetName) {

        // An exact, case-sensitive match against a fixed list of C keywords plus "entry".
        switch(assetName)
        {
            case "auto":
            case "if":
            case "break":
            case "int":
            case "case":
            case "long":
            case "char":
            case "register":
            case "continue":
            case "return":
            case "default":
            case "short":
            case "do":
            case "sizeof":
            case "double":
            case "static":
            case "else":
            case "struct":
            case "entry":
            case "switch":
            case "extern":
            case "typedef":
            case "float":
            case "union":
            case "for":
            case "unsigned":
            case "goto":
            case "while":
            case "enum":
            case "void":
            case "const":
            case "signed":
            case "volatile":
              return true;
            default: return false;
        }
    }

    private boolean checkAssetWithNameExists(String assetName) {
        // Looks up the exact, already-trimmed name in the shared asset state.
        if(AssetManager.getState().getAssetByName(assetName)!=null){
            return true;
        }else{
            return false;
        }
    }
}
