/*
 * Builds the web addresses a driver is sent to during onboarding: sign-in carrying an approval
 * code, plain sign-in, application confirmation, and a host with an extension appended. Each
 * public method first picks a brand. It uses the Transportify templates when
 * OutputUtil.isTransportifyApp is set or the country code equals PH in any letter case, and
 * otherwise the Lanlatix templates, which also carry the lowercased country as a path segment. It
 * then reads MainApplication.build_Type to choose an environment label that fills the subdomain
 * slot of a test template, or it takes a production template that has no label. Nothing is cached,
 * so every call reads the flag and the build type again.
 */
package com.lanlatix.driver.constant

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.OutputUtil
import java.util.Locale

/**
 * Holds only compile-time constants and no mutable state. Every result therefore depends only on
 * the arguments, MainApplication.build_Type and OutputUtil.isTransportifyApp.
 */
object OnboardingUrls {

    /**
     * These environment labels are substituted into the subdomain slot of the test templates, so
     * each value appears verbatim in the host name. Each DEVn build type is paired with its
     * DEVn_ENV label by the explicit when cases below, not by any naming rule, so a new DEV build
     * type needs a case in every method.
     */
    private const val DEV_ENV = "dev"
    private const val DEV2_ENV = "dev2"
    private const val DEV3_ENV = "dev3"
    private const val DEV4_ENV = "dev4"
    private const val DEV5_ENV = "dev5"
    private const val DEV6_ENV = "dev6"
    private const val DEV7_ENV = "dev7"
    private const val DEV8_ENV = "dev8"
    private const val DEV9_ENV = "dev9"
    private const val DEV10_ENV = "dev10"
    private const val DEV11_ENV = "dev11"
    private const val DEV12_ENV = "dev12"
    /**
     * STAGING_ENV is also the fallback label in the else branches of the sign-in, confirmation and
     * host methods. Changing it moves every build type that lacks its own case in those methods.
     */
    private const val STAGING_ENV = "stg"
    /**
     * TEST_ENV is the fallback label only for the approval-code address, whose two else branches
     * use it instead of STAGING_ENV.
     */
    private const val TEST_ENV = "test"

    /**
     * The Lanlatix production templates take the lowercased country as their first %s. The
     * training-code template takes the approval code as its second. None of them has an
     * environment slot.
     */
    private const val LANLATIX_PRODUCTION_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL = "https://apply.brand-one.example/%s/signin?code=%s"
    private const val LANLATIX_PRODUCTION_ONBOARDING_CONFIRMATION_URL = "https://apply.brand-one.example/%s/complete_application"
    private const val LANLATIX_PRODUCTION_ONBOARDING_SIGN_IN_URL = "https://apply.brand-one.example/%s/sign_in"
    /**
     * The host templates end with a slash so that getDriverOnboardingHostUrl can append its
     * extension directly. An extension that itself starts with a slash would therefore produce two
     * slashes in a row.
     */
    private const val LANLATIX_PRODUCTION_ONBOARDING_HOST_URL = "https://apply.brand-one.example/"
    /**
     * The training-code test template has three slots, and the third is the approval code placed
     * after code=. The host test template has only the environment slot, because the country is
     * not part of any host address.
     */
    private const val LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL = "https://apply.%s.brand-one.example/%s/sign_in"
    private const val LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL = "https://apply.%s.brand-one.example/%s/complete_application"
    private const val LANLATIX_TEST_ENV_ONBOARDING_HOST_URL = "https://apply.%s.brand-one.example/"
    private const val LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL = "https://apply.%s.brand-one.example/%s/signin?code=%s"

    /**
     * The Transportify templates have no country segment. The production ones are complete
     * strings, except the training-code one, which takes the approval code. The test ones take the
     * environment label, plus the code for the training-code variant.
     */
    private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL =
        "https://apply.brand-two.example/signin?code=%s"
    private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_SIGN_IN_URL =
        "https://apply.brand-two.example/sign_in"
    private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_CONFIRMATION_URL =
        "https://apply.brand-two.example/complete_application"
    private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_HOST_URL =
        "https://apply.brand-two.example/"
    private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL =
        "https://apply.%s.brand-two.example/signin?code=%s"
    private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL =
        "https://apply.%s.brand-two.example/sign_in"
    private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL =
        "https://apply.%s.brand-two.example/complete_application"
    private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL =
        "https://apply.%s.brand-two.example/"

    /**
     * @return Onboarding sign in url carrying the approval code
     */
    fun getDriverOnboardingDirectlyWithApprovalCodeUrl(
        countryCode: String,
        approvalCode: String
    ): String {
        // Lowercased once using the device's default locale and reused by every Lanlatix template
        // in this method, so the country path segment arrives lowercased. For example, ID becomes
        // id. The Transportify templates do not use it.
        val countryCodeLowerCase = countryCode.lowercase(Locale.getDefault())
        // The app flag alone selects Transportify. When the flag is off, a country of PH in any
        // letter case selects it too. The lowercasing above does not affect this test because the
        // comparison ignores case.
        if (OutputUtil.isTransportifyApp || countryCodeLowerCase.equals("PH", ignoreCase = true)) {
            // In the Transportify branch the approval code is the only value passed besides the
            // environment label, since these templates carry no country.
            return when (MainApplication.build_Type) {
                // Production uses the template with no environment slot, so approvalCode becomes
                // the single format argument and fills the code= query value.
                MainApplication.BUILD_TYPE.TRANSPORTIFY_PRODUCTION -> {
                    // String.format fills the %s slots in argument order. Passing fewer arguments
                    // than the template has slots throws MissingFormatArgumentException, and extra
                    // arguments are ignored, so argument lists must match each template.
                    String.format(
                        TRANSPORTIFY_PRODUCTION_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        approvalCode
                    )
                }
                // The staging label fills the subdomain slot and the code follows code=.
                MainApplication.BUILD_TYPE.TRANSPORTIFY_STAGING -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        STAGING_ENV,
                        approvalCode
                    )
                }
                // TRANSPORTIFY_TEST and the plain TEST case below produce identical addresses,
                // because both pass TEST_ENV.
                MainApplication.BUILD_TYPE.TRANSPORTIFY_TEST -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        TEST_ENV,
                        approvalCode
                    )
                }
                // The plain TEST build type is listed here as well, so a TEST build with the flag
                // on, or asked for PH, reaches the Transportify test environment.
                MainApplication.BUILD_TYPE.TEST -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        TEST_ENV,
                        approvalCode
                    )
                }
                // The plain STAGING build type shares the staging label with TRANSPORTIFY_STAGING,
                // so both give the same address in this method.
                MainApplication.BUILD_TYPE.STAGING -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        STAGING_ENV,
                        approvalCode
                    )
                }
                // From here each DEVn build type passes its matching DEVn_ENV label. For DEV with
                // code ABC, dev becomes the subdomain label and ABC the code= value.
                MainApplication.BUILD_TYPE.DEV -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV_ENV,
                        approvalCode
                    )
                }
                // Same pattern with the dev2 label. Only the subdomain changes between these
                // cases.
                MainApplication.BUILD_TYPE.DEV2 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV2_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV3 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV3_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV4 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV4_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV5 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV5_ENV,
                        approvalCode
                    )
                }
                // DEV6 maps to the dev6 label and nothing else differs from the neighbouring
                // cases.
                MainApplication.BUILD_TYPE.DEV6 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV6_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV7 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV7_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV8 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV8_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV9 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV9_ENV,
                        approvalCode
                    )
                }
                // The two-digit DEV10 to DEV12 cases follow the same one-to-one mapping; the label
                // is not derived from the enum name.
                MainApplication.BUILD_TYPE.DEV10 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV10_ENV,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV11 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV11_ENV,
                        approvalCode
                    )
                }
                // DEV12 is the last explicit case. Any build type not listed above reaches the
                // else branch.
                MainApplication.BUILD_TYPE.DEV12 -> {
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV12_ENV,
                        approvalCode
                    )
                }
                else -> {
                    // Build types without a case in this branch, PRODUCTION among them, take the
                    // Transportify address with the test label rather than a production address.
                    String.format(
                        TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        TEST_ENV,
                        approvalCode
                    )
                }
            }
        } else {
            // Lanlatix branch. Each test template here receives three arguments in the order
            // label, country, code. For build DEV3, country ID and code ABC, this gives subdomain
            // label dev3, path segment id before signin, and code=ABC.
            return when (MainApplication.build_Type) {
                // TEST maps to the test label, with the lowercased country as the second argument.
                MainApplication.BUILD_TYPE.TEST -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        TEST_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                // STAGING maps to the staging label. The TRANSPORTIFY_STAGING build type has no
                // case in this branch and falls to the else branch below.
                MainApplication.BUILD_TYPE.STAGING -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        STAGING_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                // DEV through DEV12 each pass their own label, followed by the lowercased country
                // and the approval code.
                MainApplication.BUILD_TYPE.DEV -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV2 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV2_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV3 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV3_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV4 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV4_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV5 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV5_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                // Only the label differs from the neighbouring DEV cases; the country and code
                // arguments stay in the same positions.
                MainApplication.BUILD_TYPE.DEV6 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV6_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV7 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV7_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV8 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV8_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV9 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV9_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV10 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV10_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                MainApplication.BUILD_TYPE.DEV11 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV11_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                // DEV12 is the last DEV case in this branch.
                MainApplication.BUILD_TYPE.DEV12 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        DEV12_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                // Production drops the label, so the country fills the first slot and the code the
                // second. For country MY and code 42, this gives path segment my and code=42.
                MainApplication.BUILD_TYPE.PRODUCTION -> {
                    String.format(
                        LANLATIX_PRODUCTION_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
                else -> {
                    // Unlisted build types land here, including the TRANSPORTIFY_* ones when the
                    // flag is off and the country is not PH. They get the Lanlatix test
                    // environment.
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_WITH_TRAINING_CODE_URL,
                        TEST_ENV,
                        countryCodeLowerCase,
                        approvalCode
                    )
                }
            }
        }
    }

    /**
     * @return Onboarding host url with the given extension appended
     */
    fun getDriverOnboardingHostUrl(
        countryCode: String,
        extension: String
    ): String {
        // When the extension equals this exact literal, no host address is built and the country's
        // sign-in page is returned instead. The comparison is case-sensitive, so any other value,
        // including an empty string, is appended as given.
        if (extension == "deep_link_value_empty_content") {
            // Delegates to getDriverOnboardingSignInUrl, which repeats the brand and build-type
            // choice itself, so the result can differ in environment from what the host branches
            // below would give.
            return getDriverOnboardingSignInUrl(countryCode)
        } else {
            // Same brand test as the other methods. countryCode is compared without lowercasing
            // because the comparison ignores case anyway.
            return if (OutputUtil.isTransportifyApp || countryCode.equals(
                    "PH",
                    ignoreCase = true
                )
            ) {
                // The Transportify host is chosen by enum position in a private helper, not by the
                // named cases used everywhere else in this object.
                getDriverOnboardingHostUrlTransportify(extension)
            } else {
                // Lanlatix hosts have no country slot, so here countryCode only affects the brand
                // choice. The extension is appended after the formatted host. For build TEST and
                // extension abc, the result is the host with subdomain label test followed
                // directly by abc.
                when (MainApplication.build_Type) {
                    // TEST gives the host with the test label.
                    MainApplication.BUILD_TYPE.TEST -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, TEST_ENV) + extension
                    }
                    // STAGING gives the host with the staging label, the same host the else branch
                    // below produces.
                    MainApplication.BUILD_TYPE.STAGING -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, STAGING_ENV) + extension
                    }
                    // Each DEVn build type formats the host with its own label before the
                    // extension is appended.
                    MainApplication.BUILD_TYPE.DEV -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV2 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV2_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV3 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV3_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV4 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV4_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV5 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV5_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV6 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV6_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV7 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV7_ENV) + extension
                    }
                    // DEV8 through DEV12 follow the same one-label-per-case pattern.
                    MainApplication.BUILD_TYPE.DEV8 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV8_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV9 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV9_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV10 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV10_ENV) + extension
                    }
                    MainApplication.BUILD_TYPE.DEV11 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV11_ENV) + extension
                    }
                    // DEV12 is the last explicit DEV case for Lanlatix hosts.
                    MainApplication.BUILD_TYPE.DEV12 -> {
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV12_ENV) + extension
                    }
                    // The production host is a plain constant, so the extension is appended
                    // without any format call.
                    MainApplication.BUILD_TYPE.PRODUCTION -> {
                        LANLATIX_PRODUCTION_ONBOARDING_HOST_URL + extension
                    }
                    else -> {
                        // Unlisted build types, including the TRANSPORTIFY_* ones that reach this
                        // branch, use the Lanlatix staging host.
                        String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, STAGING_ENV) + extension
                    }
                }
            }
        }
    }

    /**
     * Picks the Transportify host by the ordinal of MainApplication.build_Type. The result
     * therefore depends on the order in which the enum constants are declared: inserting, removing
     * or reordering a constant changes which address each build type gets, and the compiler
     * reports nothing.
     */
    private fun getDriverOnboardingHostUrlTransportify(extension: String): String {
        // Branches on the declaration position of the current build type
        return when (MainApplication.build_Type.ordinal) {
            // Position 1 gets the production host, which needs no label and only has the extension
            // appended.
            1 -> {
                TRANSPORTIFY_PRODUCTION_ONBOARDING_HOST_URL + extension
            }
            // Position 7 gets the Transportify host with the test label.
            7 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, TEST_ENV) + extension
            }
            // Position 5 is the only case that formats the Lanlatix host template rather than the
            // Transportify one. It uses the staging label.
            5 -> {
                String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, STAGING_ENV) + extension
            }
            // Positions 9 through 20 map in sequence to DEV_ENV, then DEV2_ENV up to DEV12_ENV,
            // one label per position. Position 13, for example, gives the dev5 label.
            9 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV_ENV) + extension
            }
            10 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV2_ENV) + extension
            }
            11 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV3_ENV) + extension
            }
            12 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV4_ENV) + extension
            }
            // Position 13 gives the dev5 label, four positions after DEV_ENV at position 9.
            13 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV5_ENV) + extension
            }
            14 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV6_ENV) + extension
            }
            15 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV7_ENV) + extension
            }
            16 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV8_ENV) + extension
            }
            17 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV9_ENV) + extension
            }
            18 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV10_ENV) + extension
            }
            19 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV11_ENV) + extension
            }
            // Position 20, the highest position listed, gives the dev12 label.
            20 -> {
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, DEV12_ENV) + extension
            }
            else -> {
                // Every other position gets the Transportify host with the staging label. That
                // covers 0, 2 to 4, 6, 8 and anything above 20.
                String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL, STAGING_ENV) + extension
            }
        }
    }

    /**
     * Will return the country's sign in page, e.g. .../id/sign_in
     *
     * @return Onboarding sign in url
     */
    fun getDriverOnboardingSignInUrl(countryCode: String): String {
        // Lowercased with the device's default locale for the Lanlatix path segment. The
        // Transportify sign-in page has no country, so its helper takes no argument.
        val countryCodeLowerCase = countryCode.lowercase(Locale.getDefault())
        // Routes to Transportify on the app flag or on a PH country in any letter case.
        if (OutputUtil.isTransportifyApp || countryCodeLowerCase.equals("PH", ignoreCase = true)) {
            // The helper chooses only the environment, since Transportify sign-in addresses do not
            // vary by country.
            return getDriverOnboardingSignInUrlTransportify()
        } else {
            // Maps each Lanlatix build type to its environment label. The resulting URL is the
            // test template filled with the environment and then the country.
            return when (MainApplication.build_Type) {
                // Each case passes the environment label first and the lowercased country second.
                // For STAGING and country VN, this gives subdomain label stg and path segment vn
                // before sign_in.
                MainApplication.BUILD_TYPE.TEST -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        TEST_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.STAGING -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        STAGING_ENV,
                        countryCodeLowerCase
                    )
                }
                // DEV through DEV12 each use their own label, with the country always as the
                // second argument.
                MainApplication.BUILD_TYPE.DEV -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV2 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV2_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV3 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV3_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV4 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV4_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV5 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV5_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV6 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV6_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV7 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV7_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV8 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV8_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV9 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV9_ENV,
                        countryCodeLowerCase
                    )
                }
                // DEV10 to DEV12 use the two-digit labels with the same argument order.
                MainApplication.BUILD_TYPE.DEV10 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV10_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV11 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV11_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV12 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        DEV12_ENV,
                        countryCodeLowerCase
                    )
                }
                // Production sign-in takes only the country. For ID, the path is id followed by
                // sign_in under the production host.
                MainApplication.BUILD_TYPE.PRODUCTION -> {
                    String.format(
                        LANLATIX_PRODUCTION_ONBOARDING_SIGN_IN_URL,
                        countryCodeLowerCase
                    )
                }
                else -> {
                    // Unlisted build types, including the TRANSPORTIFY_* ones reaching this
                    // branch, fall back to the Lanlatix staging sign-in page.
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                        STAGING_ENV,
                        countryCodeLowerCase
                    )
                }
            }
        }
    }

    /**
     * Transportify sign-in addresses differ only by environment label, and production returns its
     * constant unchanged. The plain STAGING and PRODUCTION build types have no case here.
     */
    private fun getDriverOnboardingSignInUrlTransportify(): String {
        return when (MainApplication.build_Type) {
            // The production constant has no slots, so no format call is needed.
            MainApplication.BUILD_TYPE.TRANSPORTIFY_PRODUCTION -> {
                TRANSPORTIFY_PRODUCTION_ONBOARDING_SIGN_IN_URL
            }
            // TRANSPORTIFY_STAGING gets the staging label. The plain STAGING build type reaches
            // the else branch, which uses the same label, so both give the same page.
            MainApplication.BUILD_TYPE.TRANSPORTIFY_STAGING -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    STAGING_ENV
                )
            }
            // TRANSPORTIFY_TEST and the plain TEST case below both pass the test label.
            MainApplication.BUILD_TYPE.TRANSPORTIFY_TEST -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    TEST_ENV
                )
            }
            MainApplication.BUILD_TYPE.TEST -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    TEST_ENV
                )
            }
            // DEV through DEV12 each pass their matching label, as in the other methods.
            MainApplication.BUILD_TYPE.DEV -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV2 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV2_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV3 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV3_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV4 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV4_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV5 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV5_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV6 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV6_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV7 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV7_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV8 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV8_ENV
                )
            }
            // DEV9 passes the dev9 label. No other argument is needed because the template has a
            // single slot.
            MainApplication.BUILD_TYPE.DEV9 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV9_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV10 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV10_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV11 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV11_ENV
                )
            }
            // DEV12 is the last explicit case; any other build type reaches the else branch.
            MainApplication.BUILD_TYPE.DEV12 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    DEV12_ENV
                )
            }
            else -> {
                // Every build type without a case, STAGING and PRODUCTION among them, gets the
                // staging sign-in page.
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL,
                    STAGING_ENV
                )
            }
        }
    }

    /**
     * Will return the country's confirmation page, e.g. .../id/complete_application
     *
     * @return Onboarding confirmation url
     */
    fun getDriverOnboardingConfirmationUrl(countryCode: String): String {
        // Lowercased once with the device's default locale for use as the country path segment in
        // every Lanlatix case below.
        val countryCodeLowerCase = countryCode.lowercase(Locale.getDefault())
        // Same brand test as the sign-in method, so a given country and build type resolve to the
        // same brand for sign-in and for confirmation.
        if (OutputUtil.isTransportifyApp || countryCodeLowerCase.equals("PH", ignoreCase = true)) {
            // Transportify confirmation pages have no country segment, so only the build type
            // matters in the helper.
            return getDriverOnboardingConfirmationUrlTransportify()
        } else {
            // Lanlatix test templates take the environment label first and the country second.
            return when (MainApplication.build_Type) {
                // TEST gives the test label followed by the country.
                MainApplication.BUILD_TYPE.TEST -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        TEST_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.STAGING -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        STAGING_ENV,
                        countryCodeLowerCase
                    )
                }
                // Each DEVn build type passes its own label. For DEV2 and country ID, this gives
                // subdomain label dev2 and path segment id before complete_application.
                MainApplication.BUILD_TYPE.DEV -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV2 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV2_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV3 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV3_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV4 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV4_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV5 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV5_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV6 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV6_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV7 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV7_ENV,
                        countryCodeLowerCase
                    )
                }
                // DEV8 through DEV12 follow the same mapping as the sign-in method, so sign-in and
                // confirmation land in the same environment.
                MainApplication.BUILD_TYPE.DEV8 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV8_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV9 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV9_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV10 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV10_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV11 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV11_ENV,
                        countryCodeLowerCase
                    )
                }
                MainApplication.BUILD_TYPE.DEV12 -> {
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        DEV12_ENV,
                        countryCodeLowerCase
                    )
                }
                // Production confirmation takes only the country. For TH, the path is th followed
                // by complete_application under the production host.
                MainApplication.BUILD_TYPE.PRODUCTION -> {
                    String.format(
                        LANLATIX_PRODUCTION_ONBOARDING_CONFIRMATION_URL,
                        countryCodeLowerCase
                    )
                }
                else -> {
                    // Unlisted build types, including the TRANSPORTIFY_* ones reaching this
                    // branch, fall back to the Lanlatix staging confirmation page.
                    String.format(
                        LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                        STAGING_ENV,
                        countryCodeLowerCase
                    )
                }
            }
        }
    }

    /**
     * Mirrors getDriverOnboardingSignInUrlTransportify case for case and differs only in the
     * templates. Changing a label mapping in one and not the other would send sign-in and
     * confirmation to different environments.
     */
    private fun getDriverOnboardingConfirmationUrlTransportify(): String {
        return when (MainApplication.build_Type) {
            // The production confirmation constant has no slots and is returned as it is.
            MainApplication.BUILD_TYPE.TRANSPORTIFY_PRODUCTION -> {
                TRANSPORTIFY_PRODUCTION_ONBOARDING_CONFIRMATION_URL
            }
            // TRANSPORTIFY_STAGING and the else branch both use the staging label.
            MainApplication.BUILD_TYPE.TRANSPORTIFY_STAGING -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    STAGING_ENV
                )
            }
            MainApplication.BUILD_TYPE.TRANSPORTIFY_TEST -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    TEST_ENV
                )
            }
            // The plain TEST build type shares the test label with TRANSPORTIFY_TEST.
            MainApplication.BUILD_TYPE.TEST -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    TEST_ENV
                )
            }
            // DEV through DEV12 each pass their matching label, in the same order as in the
            // sign-in helper.
            MainApplication.BUILD_TYPE.DEV -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV2 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV2_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV3 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV3_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV4 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV4_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV5 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV5_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV6 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV6_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV7 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV7_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV8 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV8_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV9 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV9_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV10 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV10_ENV
                )
            }
            MainApplication.BUILD_TYPE.DEV11 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV11_ENV
                )
            }
            // DEV12 is the last explicit case in this helper.
            MainApplication.BUILD_TYPE.DEV12 -> {
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    DEV12_ENV
                )
            }
            else -> {
                // Build types without a case, including STAGING and PRODUCTION, get the staging
                // confirmation page, the same fallback the sign-in helper uses.
                String.format(
                    TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL,
                    STAGING_ENV
                )
            }
        }
    }
}
