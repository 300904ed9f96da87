package COM.selberix.objects;

import COM.selberix.util.CacheException;
import COM.selberix.util.SysList;

/**
* <p>Objects Status Class.</p>
* <p>The status class is used by the object layer to return detailed error
* information from the underlying database engine. The Status class is a
* representation of a Cache' Status %Integer.  The value returned from a
* method call is undefined if the status is anything other then a success.
*/

public class Status {

    //
    // Private Data
    //

	private boolean m_failed;
	/**
	 * m_code is 0 and m_data is null whenever m_failed is false, because every success path goes
	 * through setStatus(). A failure may still carry null data.
	 */
	private int     m_code;
	private byte[]  m_data;

    //
    //  Public Constants - General Errors
    //
    
    public static final int GeneralError             	= 1;
    /**
     * None of these codes may be 0. setStatus(int) and setStatus(int, byte[]) read 0 as success
     * and do not store it. Callers match these public values against getCode(), so changing a
     * number changes what they match.
     */
    public static final int CacheError               	= 2;
    public static final int NotImplemented           	= 3;
    public static final int CanNotGenerateUUID       	= 4;
	public static final int FileCanNotOpen				= 5;
	public static final int FileNameInvalid				= 6;
	public static final int DirectoryNameInvalid		= 7;
	public static final int FileNameRequired			= 8;
	public static final int DirectoryNameRequired		= 9;
	public static final int FileAlreadyOpen				= 10; 
	public static final int FileNotOpen					= 11;

    //
    //  Public Constants - Duplicate/Conflict Errors
    //

    public static final int ClassAlreadyExist		    = 51;	
    public static final int DuplicatedName				= 52; 
	public static final int ClassNameInvalid			= 53;
	public static final int MethodNameInvalid			= 54;
	public static final int ParameterNameInvalid		= 55;
	public static final int PropertyNameInvalid			= 56;
	public static final int StorageNameInvalid			= 57;
	public static final int TriggerNameInvalid			= 58;
	public static final int MethodNameConflict			= 59;
	public static final int ParameterNameConflict		= 60;
	public static final int PropertyNameConflict		= 61;
	public static final int StorageNameConflict			= 62;
	public static final int TriggerNameConflict			= 63;
	public static final int KeyNameInvalid				= 64;	
	public static final int KeyNameConflict				= 65;
    public static final int IndexNameInvalid            = 66;   
    public static final int IndexNameConflict           = 67;
    public static final int QueryNameInvalid            = 68;   
    public static final int QueryNameConflict           = 69;
    	
    //
    //  Public Constants - Required Argument Errors
    //

    public static final int ClassNameRequired			= 101;
    public static final int EnvironmentKeywordRequired	= 102;
    public static final int MethodNameRequired			= 103; 
	public static final int ParameterNameRequired		= 104; 
	public static final int PropertyNameRequired		= 105;
	public static final int StorageKeywordRequired		= 106;
    public static final int StorageNameRequired			= 107;
	public static final int TriggerNameRequired			= 108;
    public static final int LibraryNameRequired			= 109;
    public static final int QueryNameRequired           = 110;
    public static final int KeyNameRequired				= 111;
    public static final int IndexNameRequired           = 112;
	
    //
    //  Public Constants - Keyword Structure Errors
    //

	public static final int ClassAttributeKeywordInvalid		= 151;
	public static final int EnvironmentKeywordInvalid			= 152;
	public static final int MethodAttributeKeywordInvalid		= 153;
	public static final int ParameterAttributeKeywordInvalid	= 154;
	public static final int PropertyAttributeKeywordInvalid		= 155;
	public static final int TriggerAttributeKeywordInvalid		= 156;
	public static final int ClassKeywordTypeInvalid				= 157;
	public static final int MethodKeywordTypeInvalid			= 158;
	public static final int ParameterKeywordTypeInvalid			= 159;
	public static final int PropertyKeywordTypeInvalid			= 160;
	public static final int TriggerKeywordTypeInvalid			= 161;
	public static final int MethodKeywordValueInvalid			= 162; 
    public static final int PropertyKeywordValueInvalid			= 163;
    public static final int KeyAttributeKeywordInvalid          = 164;
    public static final int KeyKeywordTypeInvalid               = 165;
    public static final int KeyKeywordValueInvalid              = 166;
    public static final int IndexAttributeKeywordInvalid        = 167;
    public static final int IndexKeywordTypeInvalid             = 168;
    public static final int IndexKeywordValueInvalid            = 169;
    public static final int QueryAttributeKeywordInvalid        = 170;
    public static final int QueryKeywordTypeInvalid             = 171;
    public static final int QueryKeywordValueInvalid            = 172;
    public static final int PropertyColumnNbrInvalid            = 173;

    //
    //  Public Constants - Common Parse Tree Errors
    //

	public static final int ParseTreeInvalid		= 201;
	public static final int NothingToCompile		= 202;
	public static final int ParserError				= 203;
	
    //
    //  Public Constants - Compile Errors: Inheritance/redefinition
    //

	public static final int MethodCanNotChangeFinal         = 251;
	public static final int ParameterCanNotChangeFinal      = 252;
	public static final int PropertyCanNotChangeFinal       = 253;
	public static final int SuperClassIsFinal               = 254;
	public static final int PropertyMethodCanNotOverrideFinal = 255;
	public static final int BehaviorCanNotReplaceFinal		= 256;
    public static final int KeyCanNotOverride               = 257;
    public static final int IndexCanNotOverride             = 258;
    public static final int QueryTypeCanNotBeChanged        = 259;
    public static final int QueryCanNotChangeFinal          = 260;
    public static final int QueryMethodCanNotOverrideFinal  = 261;
    public static final int QuerySQLViewParameterInvalid    = 262;
    public static final int QuerySQLViewNotSQL              = 263;
    public static final int PropertySQLComputeOnChangeInvalid    = 264;

    //
    //  Public Constants - Compile Errors: Missing Arguments
    //

	public static final int MethodMissingCallTag			= 301;
	public static final int MethodMissingCode				= 302;
	public static final int MethodMissingExpression			= 303;
	public static final int MethodMissingGenerator			= 304;
	public static final int MethodMissingName				= 305;
	public static final int ParameterMissingName			= 306;
	public static final int PropertyMissingName				= 307;
	public static final int QueryMissingName                = 308;
    public static final int QueryMissingType                = 309;
	public static final int MethodSQLProcClassMethod        = 310;
    public static final int MethodSQLProcContextParameterInvalid = 311;

    //
    //  Class Compilation Completion Errors
    //

	public static final int ClassDoesNotExist               = 351;
	public static final int ClassNotUpToDate				= 352;
	public static final int ClassDependencyUnresolved       = 353;
	public static final int CircularInheritanceDetected		= 354;
	public static final int MethodGeneratorDependencyUnresolved	= 355;
	public static final int CompiledStorageClassDoesNotExist	= 356;
	/**
	 * Numbering jumps from 356 to 367 here. Codes 357 to 366 are not assigned in this class.
	 */
	public static final int RoutinePlacementDependencyUnresolved = 367;
	public static final int ClassInUse						= 368;
	public static final int ClassInCompile					= 369;
	public static final int MethodGeneratorDoesNotExist		= 370;
	public static final int ClassSharedLockFailed           = 371;
	public static final int ClassExclusiveLockFailed        = 372;
	public static final int PredecessorClassDoesNotExist    = 373;

    //
    //  Invalid Line/Word Errors - e.g. Parameter values
    //

	public static final int ActionTypeInvalid						= 401;
	public static final int CacheDirectMapInvalid					= 402;
	public static final int ClientDataTypeInvalid					= 403;
	public static final int CodeModeReturnedByGeneratorInvalid		= 404;
	public static final int CollectionTypeInvalid					= 405;
    public static final int StorageEnvironmentDefaultInvalid        = 406;
	public static final int IDCardinalityInvalid					= 407;
	public static final int IDCounterInvalid						= 408;
	public static final int IDDependencyInvalid						= 409;
	public static final int IDKeyInvalid							= 410;
	public static final int IDKeyColumnInvalid						= 411;
	public static final int IDKeyPropertyInvalid					= 412;
	public static final int IdentityTypeInvalid						= 413;
	public static final int IndexAttributeInvalid                   = 414;
    public static final int KeyInvalid                              = 415;
    public static final int KeyPropertyInvalid                      = 416;
	public static final int MethodCodeModeInvalid					= 417;
	public static final int PropertyTypeInvalid                     = 418;
	public static final int ReferenceTypeInvalid					= 419;	
	public static final int StorageAliasInvalid						= 420;	
	public static final int StorageDefinitionInvalid	            = 421;	
    public static final int NoContextUsageInvalid                   = 422;
    public static final int StorageNoDataMapsDefined                = 423;
    public static final int StorageNameNotSpecified                 = 424;
    public static final int PropertyParameterNotDeclared            = 425;
    public static final int PropertyTypeCanNotBeChanged             = 426;
    public static final int RoutineCompilationError                 = 427;
    public static final int StorageClassNotSpecified                = 428;
    public static final int StorageNotDefined                       = 429;
    public static final int TriggerNotDefined                       = 430;
    public static final int QueryParameterNotDeclared               = 431;
    public static final int QueryRowSpecTypeInvalid                 = 432;
	public static final int ODBCTypeInvalid							= 433;
	public static final int SQLCategoryInvalid                      = 434;
    public static final int StorageInvalidStructure                 = 435;
    public static final int StorageInvalidDependency                = 436;
    public static final int StorageInvalidLiteral                   = 437;
    public static final int StorageInvalidSymbol                    = 438;
    public static final int StorageUndefinedSymbol                  = 439;
    public static final int SerialInvalidDependency                 = 440;
    public static final int StorageSymbolUndefined                  = 441;
    public static final int StorageDataSubscriptConflict            = 442;
	
    	
    //
    //  Class Definition Errors
    //

    public static final int IndexMultipleIdKey                      = 443;
    public static final int IndexMultiplePrimaryKey                 = 444;
    public static final int IndexMultipleExtent                     = 445;   
    public static final int IndexIdKeyConditional                   = 446;
    public static final int IndexPrimaryKeyConditional              = 447;
    public static final int IndexExtentConditional                  = 448;
    public static final int IndexIdKeyHasData                       = 449;
    public static final int IndexExtentHasData                      = 450;
    public static final int IndexExtentHasAttributes                = 451;
    public static final int IndexExtentIsKey                        = 452;
    public static final int DatatypeCanNotHaveProperties            = 453;
    public static final int ExtentSpecAttributeInvalid              = 454;
    public static final int TriggerEventInvalid                     = 455;
    public static final int TriggerEventRequired                    = 456;
    public static final int TriggerTimeInvalid                      = 457;
    public static final int TriggerTimeRequired                     = 458;
    public static final int TriggerOrderRequired                    = 459;
    public static final int TriggerCodeRequired                     = 460;
    public static final int InvalidStreamType						= 461;
    public static final int InvalidStreamStorageValue				= 462;
    public static final int ForeignKeyAttributeInvalid              = 463;
    public static final int ForeignKeyTargetClassInvalid            = 464;
    public static final int ForeignKeyTargetKeyInvalid              = 465;
	public static final int InvalidErrorCode						= 466;
	public static final int InvalidErrorName						= 467;
    	
    //
    //  Public Constants - SQLMapping Errors
    //  
    
    public static final int CacheSQLNotInstalled                    = 501;
    public static final int SQLTableCompileError                    = 502;
    public static final int FieldNameInvalid                        = 503;
    public static final int ParentColumnInvalid                     = 504;
    public static final int SQLTableParentInvalid                   = 505;
    public static final int SQLCounterInvalid                       = 506;
    public static final int SQLIdentityTableInvalid                 = 507;
    public static final int SQLMapDataFieldInvalid                  = 508;
    public static final int SQLMapRowIDFieldInvalid                 = 509;
    public static final int SQLMapSubscriptInvalid                  = 510;
    public static final int SQLMapTypeInvalid                       = 511;
    public static final int SQLReferenceTargetInvalid               = 512;
    public static final int MapExpressionMustBeField                = 513;
    public static final int MapExpressionUnknownField               = 514;
    public static final int TableAlreadyExists                      = 515;
    public static final int TableDoesNotExist                       = 516;
    public static final int TableNotFound                           = 517;
    public static final int TableIDDoesNotExist                     = 518;
    public static final int SQLParentTableInvalid                   = 519;
    public static final int TableReferenceInvalid                   = 520;
    public static final int SQLError                                = 521;
    public static final int SQLParentTableNotExported               = 522;
    public static final int TableNameInvalid                        = 523;
    public static final int InvalidCurlyBraceField					= 524;
    
    //
    //  Date Specific Compile Errors
    //

    public static final int NoClassContext                          = 601;
    public static final int SuperClassNotResolved                   = 602;
    public static final int InstanceVariableDoesNotExist            = 603;
    public static final int InstanceVariableDoesNotSupportArray     = 604;
    public static final int ClassContextForInstanceVariableInvalid  = 605;
    public static final int SuperUsageInvalid                       = 606;
    public static final int ReferenceVariableDoesNotExist           = 607;
    public static final int ReferenceVariableDoesNotSupportArray    = 608;
    
    //
    //  Preprocessor Compile Errors
    //
    
    public static final int ReferenceMacroNotDefine                 = 610; 
    
	/**
	 * A function macro was declared but was missing an argument
	 */
	public static final int FunctionMacroMissingArg					= 611; 
    
	/**
	 * A function macro was missing a right parenthesis
	 */
	public static final int MacroMissingRightParen					= 612; 
    
	/**
	 * A function macro call specified too many arguments
	 */
	public static final int TooManyMacroArguments					= 613; 
    
	/**
	 * A function macro call did not pass enough arguments
	 */
	public static final int NotEnoughMacroArguements				= 614; 
    
	/**
	 * No closing paren could be found
	 */
	public static final int NoClosingParen							= 615; 

    /**
     * A #xxxxx was used without a following (.
     */
    public static final int NoKeywordOpenParen                      = 616; 
    
    /**
     * The keyword that directly follows a #: is not the name of any macro
     */
    public static final int InvalidKeyword                          = 617; 
    
    /**
     * No close ) seen
     */
    public static final int NoKeywordCloseParen                     = 618;
    
    /**
     * Invalid arg for #] etc
     */
    public static final int InvalidKeywordArgument                  = 619;
    
    /**
     * Not specified the fieldname and no previous uniquefield defined
     */
    public static final int KeywordFieldNameMissing                 = 620;
    
    /**
     * Non-existant table
     */
    public static final int KeywordNoSuchTable                      = 621;

    /**
     * Non-existant field
     */
    public static final int KeywordNoSuchField                      = 622;  

    /**
     * Bad argument to %unique
     */
    public static final int KeywordUniqueInvalidArg                 = 623;  

    /**
     * No previous definition of uniquefield
     */
    public static final int KeywordUniqueNoPrevious                 = 624;
    
    /**
     * #def or #undef missing variable name
     */
    public static final int DefineMissingMacroName                  = 625;

    /**
     * A #define macro (that is a macro) is missing a close paren
     */
    public static final int DefineNoClosingParen                    = 626;
    
    /**
     * A #define one argument macro list was defined with more than one arg
     */
    public static final int DefineOneArgMultipleArg                 = 627;

    /**
     * A #define macro is a macro and one of its arguments does not start with %
     */
    public static final int DefineMacroArgNoPercent                 = 628;

    /**
     * A #define macro argument contains an invalid character
     */
    public static final int DefineArgHasBadCharacter                = 629;

    /**
     * A #(\ didn't have a \) before EOF
     */
    public static final int ContinueWithNoMoreLines                 = 630;

    /**
     * A #then, #else or #elseif encountered and no preceding if
     */
    public static final int NoPreceedingIf                          = 631;

    /**
     * Missing argument for #if or #elseif
     */
    public static final int IfOrElseIfMissingArg                    = 632;

    /**
     * The #if cannot be evaluated to a boolean
     */
    public static final int IfInvalidArg                            = 633;

    /**
     * Missing macro argument for #ifdef or #ifndef
     */
    public static final int IfdefMissingMacroName                   = 634;

    /**
     * Can't find aspecified #include
     */
    public static final int NoSuchIncludeFile                       = 635;

    /**
     * The library directory or file was not found
     */
    public static final int NoSuchLibraryFile                       = 636;

    /**
     * The library version was not found
     */
    public static final int NoSuchLibraryVersion                    = 637;
    
    /**
     * Must compile in compiled or run time mode in sql procedure
     */
    public static final int SqlCompileBadMode						= 638;

    /**
     * Populated code invalid.
     */
    public static final int FunctionError						    = 639; 

    /**
     * Duplicate routine spec encountered
     */
    public static final int DuplicateRoutineSpec                    = 640;  
    
    /**
     * Routine spec after main body of sql procedure
     */
    public static final int RoutineSpecAfterSQL                     = 641;  
    
    /**
     * Can't parse routine spec keywords
     */
    public static final int RoutineSpecInvalid                      = 642;
    
    /**
     * library function cannot be nested in query
     */
    public static final int RoutineRefNested                        = 643;

    /**
     * Can't parse library reference
     */
    public static final int RoutineRefInvalid                       = 644;
    
    /**
     * Too many parts to name
     */
    public static final int NameInvalid                             = 645;
    
    /**
     * Named external function reference cannot be set.
     */
    public static final int ExternalReferenceInvalid                = 646;

    /**
     * Cannot find field for use in result set
     */
    public static final int FieldNotFound                			= 647;
                                                                                         
	/**
	 * Numbering resumes at 651 after 647. Codes 648 to 650 are not assigned in this class.
	 */
	public static final int PropertyNotExecutable					= 651;
	public static final int MethodCannotSet							= 652;
	public static final int CompiledClassDoesNotExist				= 653;
	public static final int MethodDoesNotExist						= 654;
	public static final int ParameterDoesNotExist					= 655;
	public static final int PropertyDoesNotExist					= 656;
	public static final int MethodHasNoReturnValue					= 657;
	public static final int ObjectInstanceRequired					= 658;
	public static final int PropertyRequired						= 659;
	public static final int QueryDoesNotExist						= 660;

    //
    // General Errors
    // 

    /**
     * A function argument was missing
     */
    public static final int MissingRequiredName                     = 701;
    
    /**
     * Use did not begin with a ((%)i.e. #( missing '(')
     */
    public static final int MissingLeftParen                        = 702;
    
    /**
     * Expression ran off the superquoted string
     * (e.g. #(wafer.LotNumber))   
     */
    public static final int MissingRightParen                       = 703;
    
    /**
     * Malformed SET statement (statement did not end in '=')
     * error can only occur for ITEMIC/ITEMIX usage (missing % argument)
     */
    public static final int NoEqualSignAfterSetLeft                 = 704;
    
    /**
     * Original and new formats are missing quotes
     */
    public static final int UnbalancedQuotes                        = 705;
    
    /**
     * Original and new formats are missing parens
     */
    public static final int UnbalancedParentheses                   = 706;
    
    /**
     * BEGINLIT ENDLIT are missing
     */
    public static final int UnbalancedBeginlitEndlit                = 707;
    
    /**
     * No preceeding else
     */
    public static final int UnexpectedElse                          = 710;
    
    /**
     * no preceeding elseif...
     */
    public static final int UnexpectedElseif 	                    = 711;
    
    /**
     * no preceeding endif phrase
     */
    public static final int UnexpectedEndif                         = 712;
    
    /**
     * End of line in the middle of something
     */
    public static final int UnexpectedEndOfLine                     = 720;
    
    /**
     * unexpected end of file
     */
    public static final int UnexpectedEndOfFile                     = 721;
    
    /**
     * Format error for #bind
     */
    public static final int IncorrectDelimiter                      = 730;
    
    /**
     * Format error for #bind
     */
    public static final int InvalidExternalPackage                  = 731;
    
    /**
     * too many levels of macro nestings.
     */
    public static final int MacroNestingLimitExceeded               = 732;
    
    /**
     * #new has no preceeding variable to figure out type
     */
    public static final int NoPreviousNew                           = 733;
    
    /**
     * #include found but no stream
     */
    public static final int NoEmbeddedFile                          = 734;
	
	
    //
    // Compile errors
    // 

    /**
     * Compile of routines
     */
    public static final int Compiling                               = 740;

    /**
     * Compilation complete
     */
    public static final int CompileComplete                         = 741;

    /**
     * Compile failed to write int file
     */
    public static final int IntFileFail                             = 742;

    /**
     * Compile failed to write mac file
     */
    public static final int MacFileFail                             = 743;

    /**
     * Resulting canonical file too large to fit in buffer
     */
    public static final int ModuleSizeExceeded                      = 744;

    /**
     * Compile failed
     */
    public static final int CompileFailed                           = 745;

    //
    // Object Instance errors
    // 

    /**
     * %Objects method visibility does not match callMode
     */
    public static final int MethodNotAccessible                     = 751;

    /**
     * %Objects class is declared Abstract
     */
    public static final int ClassIsAbstract                         = 752;

    /**
     * %Objects abstract class not instantiable
     */
    public static final int AbstractClassNotInstantiable            = 753;

    /**
     * %Objects serial abstract class not instantiable
     */
    public static final int DatatypeClassNotInstantiable            = 754;

    /**
     * %Objects object has no memory ref
     */
    public static final int ObjectNotRegistered                     = 755;

    /**
     * %Objects procedure unable to find Objects method
     */
    public static final int ProcedureNameInvalid                    = 756;

    /**
     * %Objects can't instantiate stored procedure proxy
     */
    public static final int ProcedureNotFound                       = 757;

    /**
     * %Objects attempt to execute Client Method
     */
    public static final int MethodNotImplemented                    = 758;

    //Object Runtime Errors
    
    /**
     * %Objects Not allow to set serial reference
     */
    public static final int CanNotSetSerial							= 801;

    /**
     * %Objects DatatypeValidation Failed
     */
    public static final int DatatypeValidationFailed				= 802;

    /**
     * %Objects Lock Failed To Acquire Exclusive
     */
    public static final int LockFailedToAcquireExclusive			= 803;
    
    /**
     * %Objects Lock Failed To Acquire Read
     */
    public static final int LockFailedToAcquireRead					= 804;

    /**
     * %Objects Found At Least Two Objects With The Same Id
     */
    public static final int IDKeyNotUnique							= 805;

    /**
     * %Objects Lock Type Invalid
     */
    public static final int LockTypeInvalid							= 806;

    /**
     * %Objects Oref Invalid
     */
    public static final int OrefInvalid								= 807;

    /**
     * %Objects Key Not Unique
     */
    public static final int KeyNotUnique							= 808;
    
    /**
     * %Objects Object Not Found
     */
    public static final int LoadObjectNotFound						= 809;

    /**
     * %Objects Object Not Found
     */
    public static final int DeleteObjectNotFound					= 810;

    /**
     * %Objects Load No State Data
     */
    public static final int LoadNoStateData							= 811;

    /**
     * %Objects Null Id
     */
    public static final int NullId									= 812;
    
    /**
     * %Objects Null Oid
     */
    public static final int NullOid									= 813;
    
    /**
     * %Objects OidPreviouslyAssigned
     */
    public static final int OidPreviouslyAssigned					= 814;
    
    /**
     * %Objects Too Many Calls To Close
     */
    public static final int TooManyCallsToClose                     = 815;
    
    /**
     * %Objects Transaction Roll Back Failed
     */
    public static final int TransactionRollBackFailed				= 816;
    
    /**
     * %Objects Query Nothing Selected
     */
    public static final int QueryNothingSelected					= 817;
    
    /**
     * %Objects Query Not Closed
     */
    public static final int QueryNotClosed							= 818;
    
    /**
     * %Objects Too Many Arguments
     */
    public static final int TooManyArguments						= 819;
    
    /**
     * %Objects Collection Key Invalid
     */
    public static final int CollectionKeyInvalid					= 820;
    
    /**
     * %Objects Query Cannot Instantiate
     */
    public static final int QueryCannotInstantiate					= 821;
    
    /**
     * %Objects Query Dynamic Parameter Invalid
     */
    public static final int QueryDynamicParameterInvalid			= 822;
        
    /**
     * Library is locked
     */
    public static final int LibraryClassCanNotModify                = 851;
    
    /**
     * Library is locked
     */
    public static final int LibraryClassCanNotSave                  = 852;
    
    /**
     * Unrecognized metadata passed to compiler. Most likely caused by 
     * invalid argument specified via Stubber.
     */
    public static final int ElementTypeInvalid                      = 853; 
    
    /**
     * Passed to userGlobal mechanism to allowable errors on generator of 
     * "dependent upon another class"
     */
    public static final int GlobalReferenceInvalid                  = 854; 
	
    /**
     * Open id is longer a valid prefix.
     */
    public static final int OidPrefixInvalid                        = 855; 
	
	/**
	 * The specified sql binding does not exist
	 */
	public static final int SQLBindingDoesNotExist					= 856;

    public static final int StorageSQLMapDataNameRequired           = 857;
    public static final int StorageSQLMapNameRequired               = 858;
    public static final int StorageSQLMapRowIdSpecNameRequired      = 859;
    public static final int StorageSQLMapSubscriptNameRequired      = 860;

    public static final int CannotGenerateTypeLibrary               = 900;

    
    //
    //  Constructors
    //

	public Status(byte[] status) throws InvalidStatusException
	{
		// This follows setStatus(byte[]): a null array gives a success status, and any unreadable
		// array throws InvalidStatusException.
		setStatus(status);
	}

	/**
	 * A code of 0 makes a success status. Any other code is a failure with no data.
	 */
	public Status(int code)
	{
		setStatus(code);
	}

	/**
	 * The data array is kept by reference, not copied, and it is dropped when code is 0.
	 */
	public Status(int code, byte[] data)
	{
		setStatus(code, data);
	}

    //
    // public methods
    //

    public CacheException toException()
    {
        // No failed() check is made here. The status is handed to CacheException as it stands,
        // even when it is a success.
        return CacheException.getExceptionFromStatus(this);
    }

	/**
	 * This is 0 for every success status.
	 */
	public int getCode()
	{
		return m_code;
	}

	/**
	 * This returns the stored array itself, so a caller that changes it alters this status. It is
	 * null on success and for a failure set without data.
	 */
	public byte[] getData()
	{
		return m_data;
	}

    /**
     * This resets to success. Every success path ends here, which keeps the code at 0 and the data
     * null whenever failed() is false.
     */
    public void setStatus()
    {
        m_failed = false;
        m_code   = 0;
        m_data   = null;
    }

    /**
     * This parses the form written by getStatus. A success is the single marker byte '1'. A
     * failure is '0', one more byte, then a list whose element 0 is an inner list holding the code
     * and optional data. A null array gives success. Every parse failure, including an empty
     * array, is thrown as InvalidStatusException.
     */
    public void setStatus(byte[] status) throws InvalidStatusException
    {
        if (null == status)
        {
            setStatus();
        }
        else
        {
            try
            {
                // Masking gives a value from 0 to 255 rather than a sign-extended one. Only the
                // two ASCII markers '0' and '1' are accepted.
                switch ((char)(status[0] & 0xFF))
                {
                    case '0':
                        m_failed = true;
                        // The two numbers match the two-byte prefix that getStatus writes before
                        // the list data. For example, a 12-byte array yields 10 bytes of list data
                        // starting at index 2.
                        SysList s = new SysList(status, status.length - 2, 2);
                        // The outer list wraps a single inner list. Element 0 of the inner list is
                        // the code and element 1 is the optional data.
                        s = s.getList(0);
                        m_code = s.getInt(0);
                        // A failure with no second element keeps null data. getStatus always
                        // writes a second element, an empty array for null data, so a round trip
                        // may turn null into a zero-length array.
                        if (1 < s.getCount())
                        {
                            m_data = s.getByte(1);
                        }
                        else
                        {
                            m_data = null;
                        }
                        break;
                    case '1':
                        setStatus();
                        break;
                    default:
                        // This exception is caught just below and rethrown with the same message.
                        // status[0] prints as a signed number, so 'X' shows as 88 and bytes above
                        // 127 show as negative.
                        throw new InvalidStatusException("Invalid status marker: " + status[0]);
                }
            }
            catch (Exception e)
            {
                // Any exception from parsing is rethrown here as InvalidStatusException carrying
                // only its message. This includes the index error on an empty array and errors
                // raised inside SysList. The original exception type and stack are not kept.
                throw new InvalidStatusException(e.getMessage());
            }
        }
    }

    public void setStatus(int code)
    {
        // 0 means success, so no code is stored.
        if (0 == code)
        {
            setStatus();
        }
        else
        {
            m_failed = true;
            m_code   = code;
            m_data   = null;
        }
    }

    /**
     * data is stored by reference without a copy. It is ignored when code is 0.
     */
    public void setStatus(int code, byte[] data)
    {
        if (0 == code)
        {
            setStatus();
        }
        else
        {
            m_failed = true;
            m_code   = code;
            m_data   = data;
        }
    }

    /**
     * This is true only after a nonzero code or a '0'-marked array has been set. It is false after
     * setStatus() and after a null array.
     */
    public boolean failed()
    {
        return m_failed;
    }

	/**
	 * This builds the form that setStatus(byte[]) reads. A success is the single byte '1'. A
	 * failure is '0', a space, then the encoded outer list, so a list encoding of 10 bytes gives a
	 * 12-byte result.
	 */
	public byte[] getStatus()
	{
        byte[] status;
		// m_failed alone decides the form. m_code is not consulted here.
		if (!m_failed)
		{
			status = new byte[1];
			status[0] = (byte)'1';
		}
		else
		{
			SysList inner;
			inner = new SysList();
			inner.set(m_code, 0);
			// Null data is written as an empty array so that the inner list always has two
			// elements.
			inner.set((null == m_data ? new byte[0] : m_data), 1);
			SysList outer = new SysList();
			// The inner list is wrapped in an outer one because setStatus(byte[]) takes element 0
			// of the outer list as the inner list.
			outer.set(inner, 0);
			byte[] data = outer.getData();

			// The array needs two bytes for the marker and the space ahead of the list data.
			status = new byte[2 + data.length];
			status[0] = (byte)'0';
			// setStatus(byte[]) never checks this byte. It only starts reading after it.
			status[1] = (byte)' ';
			System.arraycopy(data, 0, status, 2, data.length);
		}
        return status;
    }
}
