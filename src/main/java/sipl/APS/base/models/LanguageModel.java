/*
 * Public string fields matching the LanguageMaster and Language table columns, with no behaviour.
 */
package sipl.APS.base.models;

public class LanguageModel {

    public String KeyWordFor, KeyWord, Translation_EN, Translation_Ar,LanguageCode,LanguageName;
}
