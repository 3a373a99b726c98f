package com.google.firebase.icing;

public final class R
{

    private R()
    {
    }

    public static final class attr
    {

        public static final int allowShortcuts = 0x7f040029;
        public static final int contentProviderUri = 0x7f0400a4;
        public static final int corpusId = 0x7f0400a9;
        public static final int corpusVersion = 0x7f0400aa;
        public static final int defaultIntentAction = 0x7f0400b0;
        public static final int defaultIntentActivity = 0x7f0400b1;
        public static final int defaultIntentData = 0x7f0400b2;
        public static final int documentMaxAgeSecs = 0x7f0400bc;
        public static final int featureType = 0x7f0400e9;
        public static final int indexPrefixes = 0x7f040115;
        public static final int inputEnabled = 0x7f040117;
        public static final int noIndex = 0x7f040157;
        public static final int paramName = 0x7f040161;
        public static final int paramValue = 0x7f040162;
        public static final int perAccountTemplate = 0x7f040168;
        public static final int schemaOrgProperty = 0x7f040178;
        public static final int schemaOrgType = 0x7f040179;
        public static final int searchEnabled = 0x7f04017e;
        public static final int searchLabel = 0x7f040181;
        public static final int sectionContent = 0x7f040183;
        public static final int sectionFormat = 0x7f040184;
        public static final int sectionId = 0x7f040185;
        public static final int sectionType = 0x7f040186;
        public static final int sectionWeight = 0x7f040187;
        public static final int semanticallySearchable = 0x7f04018b;
        public static final int settingsDescription = 0x7f04018c;
        public static final int sourceClass = 0x7f040197;
        public static final int subsectionSeparator = 0x7f0401aa;
        public static final int toAddressesSection = 0x7f0401ff;
        public static final int trimmable = 0x7f040209;
        public static final int userInputSection = 0x7f04020c;
        public static final int userInputTag = 0x7f04020d;
        public static final int userInputValue = 0x7f04020e;

        private attr()
        {
        }
    }

    public static final class id
    {

        public static final int contact = 0x7f0a006f;
        public static final int date = 0x7f0a0077;
        public static final int demote_common_words = 0x7f0a007a;
        public static final int demote_rfc822_hostnames = 0x7f0a007b;
        public static final int email = 0x7f0a0084;
        public static final int html = 0x7f0a009d;
        public static final int icon_uri = 0x7f0a00a2;
        public static final int index_entity_types = 0x7f0a00a6;
        public static final int instant_message = 0x7f0a00a8;
        public static final int intent_action = 0x7f0a00a9;
        public static final int intent_activity = 0x7f0a00aa;
        public static final int intent_data = 0x7f0a00ab;
        public static final int intent_data_id = 0x7f0a00ac;
        public static final int intent_extra_data = 0x7f0a00ad;
        public static final int large_icon_uri = 0x7f0a00b2;
        public static final int match_global_nicknames = 0x7f0a00c8;
        public static final int omnibox_title_section = 0x7f0a00d8;
        public static final int omnibox_url_section = 0x7f0a00d9;
        public static final int plain = 0x7f0a00e1;
        public static final int rfc822 = 0x7f0a00eb;
        public static final int text1 = 0x7f0a0131;
        public static final int text2 = 0x7f0a0132;
        public static final int thing_proto = 0x7f0a013e;
        public static final int url = 0x7f0a016f;

        private id()
        {
        }
    }

    public static final class styleable
    {

        public static final int AppDataSearch[] = new int[0];
        public static final int Corpus[] = {
            0x7f0400a4, 0x7f0400a9, 0x7f0400aa, 0x7f0400bc, 0x7f040168, 0x7f040179, 0x7f04018b, 0x7f040209
        };
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int FeatureParam[] = {
            0x7f040161, 0x7f040162
        };
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int GlobalSearch[] = {
            0x7f0400b0, 0x7f0400b1, 0x7f0400b2, 0x7f04017e, 0x7f040181, 0x7f04018c
        };
        public static final int GlobalSearchCorpus[] = {
            0x7f040029
        };
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int GlobalSearchSection[] = {
            0x7f040183, 0x7f040186
        };
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int IMECorpus[] = {
            0x7f040117, 0x7f040197, 0x7f0401ff, 0x7f04020c, 0x7f04020d, 0x7f04020e
        };
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int Section[] = {
            0x7f040115, 0x7f040157, 0x7f040178, 0x7f040184, 0x7f040185, 0x7f040187, 0x7f0401aa
        };
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int SectionFeature[] = {
            0x7f0400e9
        };
        public static final int SectionFeature_featureType = 0;

        private styleable()
        {
        }
    }

}
